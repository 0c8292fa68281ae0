/*
 * Single entry point that forwards every UserFeedback call to one backend, either CroutonDisplay
 * or SnackbarDisplay, chosen through setFeedbackLib. Snackbar is the default. Backends are
 * singletons created with the same application context this facade keeps. Style and cancel calls
 * reach only the backend that is current at the time of the call.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brareno.android.views.feedback.Style.StyleActionButton;

public final class FeedbackDisplay implements UserFeedback {
    /**
     * Backends that setFeedbackLib can select.
     */
    public enum UserFeedbackLib {
        CROUTON,
        SNACKBAR,
    }

    private static FeedbackDisplay sInstance;
    private Context mContext;
    /**
     * Default backend. The constructor applies it, so mUserFeedback is set before any show call
     * can arrive.
     */
    private UserFeedbackLib mFeedbackLib = UserFeedbackLib.SNACKBAR;
    /**
     * Delegate that every UserFeedback method forwards to.
     */
    private UserFeedback mUserFeedback;

    private FeedbackDisplay(Context context) {
        mContext = context;
        // Without this call mUserFeedback would stay null until setFeedbackLib is called.
        setFeedbackLib(mFeedbackLib);
    }

    /**
     * Direct access variant requiring a context which is preferrably the application context.
     *
     * @param context An application or activity context. ApplicationContext is preferrable.
     * @return the application instance of UserFeedback.
     */
    public static FeedbackDisplay getInstance(Context context) {
        // The first context's application context is kept for the life of the process. Both
        // backends are created with it too.
        if (sInstance == null)
            sInstance = new FeedbackDisplay(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Sets feedback library to use. Default is snackbar.
     *
     * @param lib feedback library
     */
    public void setFeedbackLib(UserFeedbackLib lib) {
        // Switching only swaps the delegate. Each backend keeps its own style, so a style set
        // before switching stays with the old backend. The new backend uses whatever style it last
        // had.
        mFeedbackLib = lib;
        switch (mFeedbackLib) {
            case CROUTON:
                mUserFeedback = CroutonDisplay.getInstance(mContext);
                break;
            case SNACKBAR:
                mUserFeedback = SnackbarDisplay.getInstance(mContext);
                break;
        }
    }

    @Override
    public void showError(CharSequence message, Activity activity) {
        mUserFeedback.showError(message, activity);
    }

    @Override
    public void showError(int messageId, Activity activity) {
        mUserFeedback.showError(messageId, activity);
    }

    @Override
    public void showError(CharSequence message, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener) {
        mUserFeedback.showError(message, activity, buttonConfig, onClickListener);
    }

    @Override
    public void showError(int messageId, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener) {
        mUserFeedback.showError(messageId, activity, buttonConfig, onClickListener);
    }

    @Override
    public void showError(CharSequence message, View view) {
        mUserFeedback.showError(message, view);
    }

    @Override
    public void showError(int messageId, View view) {
        mUserFeedback.showError(messageId, view);
    }

    @Override
    public void showConfirm(CharSequence message, Activity activity) {
        mUserFeedback.showConfirm(message, activity);
    }

    @Override
    public void showConfirm(int messageId, Activity activity) {
        mUserFeedback.showConfirm(messageId, activity);
    }

    @Override
    public void showConfirm(CharSequence message, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener) {
        mUserFeedback.showConfirm(message, activity, buttonConfig, onClickListener);
    }

    @Override
    public void showConfirm(int messageId, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener) {
        mUserFeedback.showConfirm(messageId, activity, buttonConfig, onClickListener);
    }

    @Override
    public void showInfo(CharSequence message, Activity activity) {
        mUserFeedback.showInfo(message, activity);
    }

    @Override
    public void showInfo(int messageId, Activity activity) {
        mUserFeedback.showInfo(messageId, activity);
    }

    @Override
    public void showInfo(CharSequence message, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener) {
        mUserFeedback.showInfo(message, activity, buttonConfig, onClickListener);
    }

    @Override
    public void showInfo(int messageId, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener) {
        mUserFeedback.showInfo(messageId, activity, buttonConfig, onClickListener);
    }

    @Override
    public void showConfirm(CharSequence message, View view) {
        mUserFeedback.showConfirm(message, view);
    }

    @Override
    public void showConfirm(int messageId, View view) {
        mUserFeedback.showConfirm(messageId, view);
    }

    @Override
    public void showInfo(CharSequence message, View view) {
        mUserFeedback.showInfo(message, view);
    }

    @Override
    public void showInfo(int messageId, View view) {
        mUserFeedback.showInfo(messageId, view);
    }

    /**
     * Only the current backend is cancelled, so messages shown by the other backend stay visible.
     */
    @Override
    public void cancel() {
        mUserFeedback.cancel();
    }

    /**
     * Applies only to the current backend. Set the style again after switching with
     * setFeedbackLib.
     */
    @Override
    public void setStyle(Style style) {
        mUserFeedback.setStyle(style);
    }
}
