/*
 * Shows error, confirm and info messages as design-library Snackbars, colouring each one from a
 * per-kind StyleEntry. Activity overloads look up the window's content view and pass it to the
 * matching View overload. Every show builds a new Snackbar, styles it, optionally adds an action
 * button, and keeps it in mSnackbar so that cancel can dismiss it. Default entries come from
 * colour resources read through the application context kept by getInstance, and setStyle either
 * swaps in caller entries or rebuilds those defaults.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.views.R;
import com.brareno.android.views.feedback.Style.StyleActionButton;
import com.brareno.android.views.feedback.Style.StyleEntry;

public final class SnackbarDisplay implements UserFeedback {
    /**
     * Durations passed to Snackbar.make. style() then sets the entry's own duration, which is the
     * one the snackbar finally uses. The default entries hold these same values.
     */
    private static final int ERROR_DURATION = Snackbar.LENGTH_LONG;
    private static final int CONFIRM_DURATION = Snackbar.LENGTH_SHORT;
    private static final int INFO_DURATION = Snackbar.LENGTH_SHORT;

    /**
     * Default text size, which style() applies in dip.
     */
    private static final float TEXT_SIZE = 16;

    private static SnackbarDisplay sInstance;
    private Context mContext;
    /**
     * Most recent snackbar. Each show replaces it, and cancel dismisses only this one.
     */
    private Snackbar mSnackbar;
    /**
     * Styles per kind, filled by setupDefaultStyles in the constructor before any show can run.
     */
    private StyleEntry mErrorStyle;
    private StyleEntry mConfirmStyle;
    private StyleEntry mInfoStyle;

    private SnackbarDisplay(final Context context) {
        mContext = context;
        setupDefaultStyles();
    }

    /**
     * Direct access variant requiring a context which is preferrably the application context.
     *
     * @param context An application or activity context. ApplicationContext is preferrable.
     * @return the application instance of UserFeedback.
     */
    public static SnackbarDisplay getInstance(Context context) {
        // The first context's application context is kept. It is used for colour lookups when
        // defaults are restored.
        if (sInstance == null)
            sInstance = new SnackbarDisplay(context.getApplicationContext());
        return sInstance;
    }

    /**
     * The window's content view. Snackbar.make searches upward from the view it is given for a
     * parent to attach to.
     */
    private View getBaseView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Colours the snackbar background, sets the message text colour and size, and sets the
     * duration. The size is in dip, so 16 at a density of 2.0 gives 32 pixels, unaffected by the
     * user's font scale.
     */
    private Snackbar style(StyleEntry styleEntry, Snackbar snackbar) {
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        snackbarView.setBackgroundColor(styleEntry.background);
        TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(styleEntry.textColor);
        snackbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleEntry.textSize);
        snackbar.setDuration(styleEntry.duration);
        return snackbar;
    }

    /**
     * Creates new entries each time, so entries a caller passed in earlier are not modified.
     * Colours are read through the stored application context.
     */
    private void setupDefaultStyles() {
        mErrorStyle = new StyleEntry();
        mErrorStyle.background = mContext.getResources().getColor(R.color.snackbar_error);
        mErrorStyle.duration = ERROR_DURATION;
        mErrorStyle.textColor = mContext.getResources().getColor(R.color.snackbar_text_color);
        mErrorStyle.textSize = TEXT_SIZE;

        mConfirmStyle = new StyleEntry();
        mConfirmStyle.background = mContext.getResources().getColor(R.color.snackbar_confirm);
        mConfirmStyle.duration = CONFIRM_DURATION;
        mConfirmStyle.textColor = mContext.getResources().getColor(R.color.snackbar_text_color);
        mConfirmStyle.textSize = TEXT_SIZE;

        mInfoStyle = new StyleEntry();
        mInfoStyle.background = mContext.getResources().getColor(R.color.snackbar_info);
        mInfoStyle.duration = INFO_DURATION;
        mInfoStyle.textColor = mContext.getResources().getColor(R.color.snackbar_text_color);
        mInfoStyle.textSize = TEXT_SIZE;
    }

    /**
     * setupActionButton also shows the snackbar, so the action variants do not call show
     * themselves. The action is added before the snackbar is shown.
     */
    private void showError(CharSequence message, View view, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        mSnackbar = Snackbar.make(view, message, ERROR_DURATION);
        mSnackbar = style(mErrorStyle, mSnackbar);
        setupActionButton(styleActionButton, onClickListener);
    }

    /**
     * Each Activity overload resolves the content view and passes it to the View overload of the
     * same kind.
     */
    @Override
    public void showError(CharSequence message, Activity activity) {
        View view = getBaseView(activity);
        showError(message, view);
    }

    @Override
    public void showError(int messageId, Activity activity) {
        View view = getBaseView(activity);
        showError(messageId, view);
    }

    @Override
    public void showError(CharSequence message, Activity activity, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        View view = getBaseView(activity);
        showError(message, view, styleActionButton, onClickListener);
    }

    @Override
    public void showError(int messageId, Activity activity, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        View view = getBaseView(activity);
        showError(messageId, view, styleActionButton, onClickListener);
    }

    @Override
    public void showConfirm(CharSequence message, Activity activity) {
        View view = getBaseView(activity);
        showConfirm(message, view);
    }

    @Override
    public void showConfirm(int messageId, Activity activity) {
        View view = getBaseView(activity);
        showConfirm(messageId, view);
    }

    @Override
    public void showConfirm(CharSequence message, Activity activity, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        View view = getBaseView(activity);
        showConfirm(message, view, styleActionButton, onClickListener);
    }

    @Override
    public void showConfirm(int messageId, Activity activity, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        View view = getBaseView(activity);
        showConfirm(messageId, view, styleActionButton, onClickListener);
    }

    @Override
    public void showInfo(CharSequence message, Activity activity) {
        View view = getBaseView(activity);
        showInfo(message, view);
    }

    @Override
    public void showInfo(int messageId, Activity activity) {
        View view = getBaseView(activity);
        showInfo(messageId, view);
    }

    @Override
    public void showInfo(CharSequence message, Activity activity, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        View view = getBaseView(activity);
        showInfo(message, view, styleActionButton, onClickListener);
    }

    @Override
    public void showInfo(int messageId, Activity activity, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        View view = getBaseView(activity);
        showInfo(messageId, view, styleActionButton, onClickListener);
    }

    @Override
    public void showError(CharSequence message, View view) {
        mSnackbar = Snackbar.make(view, message, ERROR_DURATION);
        mSnackbar = style(mErrorStyle, mSnackbar);
        mSnackbar.show();
    }

    @Override
    public void showError(int messageId, View view) {
        // Snackbar resolves the string id itself, from the view's resources.
        mSnackbar = Snackbar.make(view, messageId, ERROR_DURATION);
        mSnackbar = style(mErrorStyle, mSnackbar);
        mSnackbar.show();
    }

    private void showError(int messageId, View view, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        mSnackbar = Snackbar.make(view, messageId, ERROR_DURATION);
        mSnackbar = style(mErrorStyle, mSnackbar);
        setupActionButton(styleActionButton, onClickListener);
    }

    @Override
    public void showConfirm(CharSequence message, View view) {
        mSnackbar = Snackbar.make(view, message, CONFIRM_DURATION);
        mSnackbar = style(mConfirmStyle, mSnackbar);
        mSnackbar.show();
    }

    @Override
    public void showConfirm(int messageId, View view) {
        mSnackbar = Snackbar.make(view, messageId, CONFIRM_DURATION);
        mSnackbar = style(mConfirmStyle, mSnackbar);
        mSnackbar.show();
    }

    private void showConfirm(CharSequence message, View view, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        mSnackbar = Snackbar.make(view, message, CONFIRM_DURATION);
        mSnackbar = style(mConfirmStyle, mSnackbar);
        setupActionButton(styleActionButton, onClickListener);
    }

    private void showConfirm(int messageId, View view, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        mSnackbar = Snackbar.make(view, messageId, CONFIRM_DURATION);
        mSnackbar = style(mConfirmStyle, mSnackbar);
        setupActionButton(styleActionButton, onClickListener);
    }

    @Override
    public void showInfo(CharSequence message, View view) {
        mSnackbar = Snackbar.make(view, message, INFO_DURATION);
        mSnackbar = style(mInfoStyle, mSnackbar);
        mSnackbar.show();
    }

    @Override
    public void showInfo(int messageId, View view) {
        mSnackbar = Snackbar.make(view, messageId, INFO_DURATION);
        mSnackbar = style(mInfoStyle, mSnackbar);
        mSnackbar.show();
    }

    private void showInfo(CharSequence message, View view, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        mSnackbar = Snackbar.make(view, message, INFO_DURATION);
        mSnackbar = style(mInfoStyle, mSnackbar);
        setupActionButton(styleActionButton, onClickListener);
    }

    private void showInfo(int messageId, View view, StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        mSnackbar = Snackbar.make(view, messageId, INFO_DURATION);
        mSnackbar = style(mInfoStyle, mSnackbar);
        setupActionButton(styleActionButton, onClickListener);
    }

    private void setupActionButton(StyleActionButton styleActionButton, View.OnClickListener onClickListener) {
        // The action text and listener come from the caller. The action's text colour is set apart
        // from the message colour in the style entry.
        mSnackbar.setAction(styleActionButton.buttonText, onClickListener);
        mSnackbar.setActionTextColor(styleActionButton.textColor);
        mSnackbar.show();
    }

    @Override
    public void cancel() {
        // mSnackbar stays null until the first show, so a cancel before any message does nothing.
        if (mSnackbar != null)
            mSnackbar.dismiss();
    }

    @Override
    public void setStyle(Style style) {
        // Null rebuilds the defaults from resources.
        if (style == null) {
            setupDefaultStyles();
        } else {
            // The caller's entries are kept as references, so later changes to them affect the
            // snackbars shown after that.
            mErrorStyle = style.error;
            mConfirmStyle = style.confirm;
            mInfoStyle = style.info;
        }
    }
}
