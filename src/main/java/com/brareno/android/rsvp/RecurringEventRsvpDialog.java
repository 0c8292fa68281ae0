/*
 * Shows a dialog asking whether an RSVP change applies to this event only or to the whole series,
 * and reports the chosen index to the caller's listener when OK is pressed. The selection lives in
 * a one-element array shared by the anonymous click listeners. Radio clicks update it, and OK
 * reads it. Cancel closes the dialog without calling the listener.
 */
package com.brareno.android.rsvp;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class RecurringEventRsvpDialog {

    /**
     * Index of "this event only" in the choices array and the preselected option; index 1 is the
     * series option.
     */
    public static final int SINGLE_EVENT_RSVP = 0;

    public interface RecurringEventRsvpDialogListener {
        public void onRecurringEventRsvpDialogOk(int index);
    }

    /**
     * Show the Change RSVP dialog
     *
     * @param context
     *            the context
     * @param listener
     *            notified with the selected choice when OK is pressed; may be null
     */
    public static void showRecurringEventRsvpDialog(final Context context,
            final RecurringEventRsvpDialogListener listener ) {

        // An array is used because anonymous listeners can only capture final locals, yet the
        // selection must change as the user clicks.
        final int[] selected = {SINGLE_EVENT_RSVP};

        // build choice array
        final CharSequence[] choices = {
                context.getString(R.string.this_event_only),
                context.getString(R.string.events_in_the_series)};

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.change_rsvp_recurring_title)
                .setSingleChoiceItems(choices, selected[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        selected[0] = which;
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; OK then just dismisses the dialog.
                        if (null!=listener){
                            listener.onRecurringEventRsvpDialogOk(selected[0]);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
        // show() returns at once; the choice reaches the caller later, only through the listener.
        builder.create().show();
    }
}
