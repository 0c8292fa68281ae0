/*
 * Contract for showing error, confirm and info messages. Each kind comes in a text form and a
 * string-resource-id form, anchored either to an Activity or to a given View. The Activity forms
 * also have variants that add an action button with a click listener. FeedbackDisplay forwards
 * each method to CroutonDisplay or SnackbarDisplay.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.view.View;

import com.brareno.android.views.feedback.Style.StyleActionButton;

public interface UserFeedback {
    // Activity methods
    void showError(CharSequence message, Activity activity);

    void showError(int messageId, Activity activity);

    // Activity methods with action button
    void showError(CharSequence message, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener);

    void showError(int messageId, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener);

    void showConfirm(CharSequence message, Activity activity);

    void showConfirm(int messageId, Activity activity);

    // Activity methods with action button
    void showConfirm(CharSequence message, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener);

    void showConfirm(int messageId, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener);

    void showInfo(CharSequence message, Activity activity);

    void showInfo(int messageId, Activity activity);

    // Activity methods with action button
    void showInfo(CharSequence message, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener);

    void showInfo(int messageId, Activity activity, StyleActionButton buttonConfig, View.OnClickListener onClickListener);

    // View message methods
    void showError(CharSequence message, View view);

    void showError(int messageId, View view);

    void showConfirm(CharSequence message, View view);

    void showConfirm(int messageId, View view);

    void showInfo(CharSequence message, View view);

    void showInfo(int messageId, View view);

    /**
     * CroutonDisplay cancels through the library's global cancel, while SnackbarDisplay dismisses
     * only its latest snackbar.
     */
    void cancel();

    /**
     * Null restores the implementation's defaults. A non-null style replaces all three message
     * styles at once.
     */
    void setStyle(Style style);
}
