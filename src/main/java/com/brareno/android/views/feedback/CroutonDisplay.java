package com.brareno.android.views.feedback;

import a.a.a.a.a.b_2;
import a.a.a.a.a.c_2;
import a.a.a.a.a.g;
import a.a.a.a.a.h;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brareno.android.views.R;
import com.brareno.android.views.feedback.Style.StyleActionButton;

/**
 * Feedback shown as croutons. The three default styles are built once, in the static block, and
 * shared by every instance.
 */
public final class CroutonDisplay implements UserFeedback {
    public static final g ALERT_SHORT;
    public static final g CONFIRM_SHORT;
    public static final g INFO_SHORT;
    public static final int DEFAULT_TEXT_SIZE = 20;

    static {
        // One configuration object is reused for all three defaults, and each gets the same 3000
        // value.
        final b_2 configuration = new b_2();
        ALERT_SHORT = getBaseErrorStyle().a(configuration.a(3000).a()).a();
        CONFIRM_SHORT = getBaseConfirmStyle().a(configuration.a(3000).a()).a();
        INFO_SHORT = getBaseInfoStyle().a(configuration.a(3000).a()).a();
    }

    /**
     * Lazily created singleton. Its context comes from the first caller.
     */
    private static CroutonDisplay sInstance;
    private Context mContext;

    /**
     * Defaults until setStyle replaces them. Passing null to setStyle restores these same
     * constants.
     */
    private g mErrorStyle = ALERT_SHORT;
    private g mConfirmStyle = CONFIRM_SHORT;
    private g mInfoStyle = INFO_SHORT;

    private CroutonDisplay(final Context context) {
        mContext = context;
    }

    /**
     * Direct access variant requiring a context which is preferrably the application context.
     *
     * @param context An application or activity context. ApplicationContext is preferrable.
     * @return the application instance of CroutonDisplay.
     */
    static CroutonDisplay getInstance(final Context context) {
        // The first context passed is the one kept. Contexts from later calls are ignored, so
        // string lookups always use the first one.
        if (sInstance == null) {
            sInstance = new CroutonDisplay(context);
        }
        return sInstance;
    }

    /**
     * Shared base that the error, confirm and info defaults start from. It also seeds each custom
     * style in setStyle, before the Style values are applied.
     */
    private static h getBaseStyle() {
        return new h()
                .c(DEFAULT_TEXT_SIZE)
                .d(R.dimen.crouton_padding);
    }

    private static h getBaseErrorStyle() {
        // Colours are packed ARGB ints with full alpha.
        return getBaseStyle().a(0xFFFF4444);
    }

    private static h getBaseConfirmStyle() {
        return getBaseStyle().a(0xFF99CC00);
    }

    private static h getBaseInfoStyle() {
        return getBaseStyle().a(0xFF33B5E5);
    }

    @Override
    public void cancel() {
        c_2.a();
    }

    @Override
    public void setStyle(final Style style) {
        // Null means go back to the shared defaults rather than keep the last custom style.
        if (style == null) {
            mErrorStyle = ALERT_SHORT;
            mConfirmStyle = CONFIRM_SHORT;
            mInfoStyle = INFO_SHORT;
        } else {
            // Each entry gets its own configuration object, so durations stay separate per kind.
            final b_2 errorConfig = new b_2();
            mErrorStyle = getBaseStyle()
                    .a(style.error.background)
                    .b(style.error.textColor)
                    .c((int) style.error.textSize)
                    .a(errorConfig.a(style.error.duration).a())
                    .a();
            final b_2 confirmConfig = new b_2();
            mConfirmStyle = getBaseStyle()
                    .a(style.confirm.background)
                    .b(style.confirm.textColor)
                    .c((int) style.confirm.textSize)
                    .a(confirmConfig.a(style.confirm.duration).a())
                    .a();
            final b_2 infoConfig = new b_2();
            mInfoStyle = getBaseStyle()
                    .a(style.info.background)
                    .b(style.info.textColor)
                    .c((int) style.info.textSize)
                    .a(infoConfig.a(style.info.duration).a())
                    .a();
        }
    }

    /**
     * Every activity-level show call in this class funnels through here with one of the three
     * current styles.
     */
    private void show(final Activity activity, final CharSequence message, final g style) {
        c_2.a(activity, message, style).b();
    }

    @Override
    public void showError(final CharSequence message, final Activity activity) {
        show(activity, message, mErrorStyle);
    }

    @Override
    public void showError(final int messageId, final Activity activity) {
        // The message id is resolved with the singleton's context, not with the activity that was
        // passed in.
        show(activity, mContext.getString(messageId), mErrorStyle);
    }

    @Override
    public void showError(final CharSequence message, final Activity activity, final StyleActionButton actionButton, final View.OnClickListener onClickListener) {
        show(activity, message, mErrorStyle);
    }

    @Override
    public void showError(final int messageId, final Activity activity, final StyleActionButton actionButton, final View.OnClickListener onClickListener) {
        show(activity, mContext.getString(messageId), mErrorStyle);
    }

    @Override
    public void showConfirm(final CharSequence message, final Activity activity) {
        show(activity, message, mConfirmStyle);
    }

    @Override
    public void showConfirm(final int messageId, final Activity activity) {
        show(activity, mContext.getString(messageId), mConfirmStyle);
    }

    @Override
    public void showConfirm(final CharSequence message, final Activity activity, final StyleActionButton actionButton, final View.OnClickListener onClickListener) {
        show(activity, message, mConfirmStyle);
    }

    @Override
    public void showConfirm(final int messageId, final Activity activity, final StyleActionButton actionButton, final View.OnClickListener onClickListener) {
        show(activity, mContext.getString(messageId), mConfirmStyle);
    }

    @Override
    public void showInfo(final CharSequence message, final Activity activity) {
        show(activity, message, mInfoStyle);
    }

    @Override
    public void showInfo(final int messageId, final Activity activity) {
        show(activity, mContext.getString(messageId), mInfoStyle);
    }

    @Override
    public void showInfo(final CharSequence message, final Activity activity, final StyleActionButton actionButton, final View.OnClickListener onClickListener) {
        show(activity, message, mInfoStyle);
    }

    @Override
    public void showInfo(final int messageId, final Activity activity, final StyleActionButton actionButton, final View.OnClickListener onClickListener) {
        show(activity, mContext.getString(messageId), mInfoStyle);
    }

    /**
     * A null view, or a view that is not a ViewGroup, shows nothing and raises no error.
     */
    private void showOnView(final CharSequence message, final View view, final g style) {
        if (view != null && view instanceof ViewGroup) {
            // The view's context must be an Activity. Any other context throws ClassCastException
            // at this cast.
            c_2.a((Activity) view.getContext(), message, style, (ViewGroup) view).b();
        }
    }

    @Override
    public void showError(final CharSequence message, final View view) {
        showOnView(message, view, mErrorStyle);
    }

    @Override
    public void showError(final int messageId, final View view) {
        showOnView(mContext.getString(messageId), view, mErrorStyle);
    }

    @Override
    public void showConfirm(final CharSequence message, final View view) {
        showOnView(message, view, mConfirmStyle);
    }

    @Override
    public void showConfirm(final int messageId, final View view) {
        showOnView(mContext.getString(messageId), view, mConfirmStyle);
    }

    @Override
    public void showInfo(final CharSequence message, final View view) {
        showOnView(message, view, mInfoStyle);
    }

    @Override
    public void showInfo(final int messageId, final View view) {
        showOnView(mContext.getString(messageId), view, mInfoStyle);
    }
}
