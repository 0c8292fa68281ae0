/*
 * Shows error, confirm and info messages as Crouton banners, each kind with its own current style.
 * Three default styles are built once when the class loads. They share the text size and padding
 * and differ only in background colour. The singleton instance starts with these defaults, and
 * setStyle either restores them or builds three new styles from a Style. Activity overloads attach
 * the crouton to the activity. View overloads unwrap the view's context to an Activity and show
 * the crouton inside the view. Integer ids are turned into text through the application context
 * kept by getInstance.
 */
package com.brareno.android.views.feedback;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.brareno.android.views.R;
import com.brareno.android.views.feedback.Style.StyleActionButton;

public final class CroutonDisplay implements UserFeedback {
    /**
     * Default styles built in the static block below. Each has DEFAULT_TEXT_SIZE, the crouton
     * padding dimension and its own holo background.
     */
    public static final de.keyboardsurfer.android.widget.crouton.Style ALERT_SHORT;
    public static final de.keyboardsurfer.android.widget.crouton.Style CONFIRM_SHORT;
    public static final de.keyboardsurfer.android.widget.crouton.Style INFO_SHORT;
    /**
     * Text size given to every base builder. Custom styles from setStyle replace it with their own
     * size.
     */
    public static final int DEFAULT_TEXT_SIZE = 20;

    static {
        // One configuration object is reused for all three defaults, and each gets the same
        // DURATION_SHORT value.
        final Configuration.Builder configuration = new Configuration.Builder();
        // Static fields are set when the class initialises, before any instance exists, so the
        // instance field defaults below are never null.
        ALERT_SHORT = getBaseErrorStyle().setConfiguration(configuration.setDuration(Configuration.DURATION_SHORT).build()).build();
        CONFIRM_SHORT = getBaseConfirmStyle().setConfiguration(configuration.setDuration(Configuration.DURATION_SHORT).build()).build();
        INFO_SHORT = getBaseInfoStyle().setConfiguration(configuration.setDuration(Configuration.DURATION_SHORT).build()).build();
    }

    /**
     * Lazily created singleton. Its context is the first caller's application context.
     */
    private static CroutonDisplay sInstance;
    private Context mContext;

    /**
     * Current style for each message kind. Every show method reads these, and setStyle replaces
     * all three together.
     */
    private de.keyboardsurfer.android.widget.crouton.Style mErrorStyle = ALERT_SHORT;
    private de.keyboardsurfer.android.widget.crouton.Style mConfirmStyle = CONFIRM_SHORT;
    private de.keyboardsurfer.android.widget.crouton.Style mInfoStyle = INFO_SHORT;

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
        // The first context's application context is the one kept. Contexts from later calls are
        // ignored, so string lookups always use the first one.
        if (sInstance == null) {
            sInstance = new CroutonDisplay(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns a new builder on each call, so setters applied for one message kind do not carry
     * over to another. Text size and padding are the only settings all styles share.
     */
    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseStyle() {
        return new de.keyboardsurfer.android.widget.crouton.Style.Builder()
                .setTextSize(DEFAULT_TEXT_SIZE)
                .setPaddingDimensionResId(R.dimen.crouton_padding);
    }

    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseErrorStyle() {
        // The same holo colours that Crouton's own default styles use.
        return getBaseStyle().setBackgroundColorValue(de.keyboardsurfer.android.widget.crouton.Style.holoRedLight);
    }

    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseConfirmStyle() {
        return getBaseStyle().setBackgroundColorValue(de.keyboardsurfer.android.widget.crouton.Style.holoGreenLight);
    }

    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseInfoStyle() {
        return getBaseStyle().setBackgroundColorValue(de.keyboardsurfer.android.widget.crouton.Style.holoBlueLight);
    }

    @Override
    public void cancel() {
        // Uses the library's global cancel, so it is not limited to croutons shown through this
        // class.
        Crouton.cancelAllCroutons();
    }

    @Override
    public void setStyle(final Style style) {
        // Null brings back the three static defaults built at class load.
        if (style == null) {
            mErrorStyle = ALERT_SHORT;
            mConfirmStyle = CONFIRM_SHORT;
            mInfoStyle = INFO_SHORT;
        } else {
            // The later setTextSize call replaces DEFAULT_TEXT_SIZE from the base builder, while
            // the padding is kept. The float size is truncated, so 18.7f becomes 18. Each kind
            // gets its own Configuration builder carrying that entry's duration.
            final Configuration.Builder errorConfig = new Configuration.Builder();
            mErrorStyle = getBaseStyle()
                    .setBackgroundColorValue(style.error.background)
                    .setTextColorValue(style.error.textColor)
                    .setTextSize((int) style.error.textSize)
                    .setConfiguration(errorConfig.setDuration(style.error.duration).build())
                    .build();
            final Configuration.Builder confirmConfig = new Configuration.Builder();
            mConfirmStyle = getBaseStyle()
                    .setBackgroundColorValue(style.confirm.background)
                    .setTextColorValue(style.confirm.textColor)
                    .setTextSize((int) style.confirm.textSize)
                    .setConfiguration(confirmConfig.setDuration(style.confirm.duration).build())
                    .build();
            final Configuration.Builder infoConfig = new Configuration.Builder();
            mInfoStyle = getBaseStyle()
                    .setBackgroundColorValue(style.info.background)
                    .setTextColorValue(style.info.textColor)
                    .setTextSize((int) style.info.textSize)
                    .setConfiguration(infoConfig.setDuration(style.info.duration).build())
                    .build();
        }
    }

    /**
     * All Activity overloads end here, and the crouton is attached to the given activity.
     */
    private void show(final Activity activity, final CharSequence message, final de.keyboardsurfer.android.widget.crouton.Style style) {
        Crouton.makeText(activity, message, style).show();
    }

    @Override
    public void showError(final CharSequence message, final Activity activity) {
        show(activity, message, mErrorStyle);
    }

    @Override
    public void showError(final int messageId, final Activity activity) {
        // The id is resolved with the stored application context before the crouton is shown.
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
     * Shared by the View overloads. A null view, or one that is not a ViewGroup, shows nothing.
     */
    private void showOnView(final CharSequence message, final View view, final de.keyboardsurfer.android.widget.crouton.Style style) {
        if (view != null && view instanceof ViewGroup) {
            // The view's context is an Activity or wraps one, such as a theme wrapper.
            Context context = view.getContext();
            // Activity is itself a ContextWrapper, so the Activity test must come first or the
            // loop would unwrap past it. The loop stops at the first Activity, or at a context
            // that wraps nothing further.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Passing the ViewGroup makes Crouton show the message inside that view instead of at
            // the activity's default place.
            Crouton.makeText((Activity) context, message, style, (ViewGroup) view).show();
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
