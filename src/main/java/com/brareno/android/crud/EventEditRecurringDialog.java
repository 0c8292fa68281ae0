/*
 * Shows a single-choice dialog asking whether an edit applies to one recurring event or to it and
 * the events on or after a given point. The choice is reported through EventEditRecurringListener
 * when Done or Cancel is tapped. The selection lives in a static field, so it carries over between
 * dialogs in the same process and is preselected the next time.
 */
package com.brareno.android.crud;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class EventEditRecurringDialog {

    /**
     * Starts at 0, the first item, and is updated on every tap before Done reads it.
     */
    static int sSelectedItem = 0;

    public static void showEventEditRecurringDialog (
            final Context context,
            String onOrAfterStr,
            final EventEditRecurringListener listener )
    {
        // Item order defines which listener method Done calls. onOrAfterStr fills the format
        // placeholder in the second item.
        final CharSequence[] array = {
                context.getString( R.string.edit_event_recur_this_only  ),
                String.format(context.getString( R.string.edit_event_recur_all_onafter   ), onOrAfterStr)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(array, sSelectedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sSelectedItem = which;
            }
        });

        builder.setTitle(R.string.edit_event_recur_title)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Index 0 calls onOnlyThisEvent and any other index calls
                        // onAllFutureEvents; with a null listener the buttons just close the
                        // dialog.
                        if ( listener != null ) {
                            if ( sSelectedItem == 0 ) {
                                listener.onOnlyThisEvent();
                            } else {
                                listener.onAllFutureEvents();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( listener != null ) {
                            listener.onCancel();
                        }
                    }
                });

        builder.create().show();
    }

    /**
     * Callbacks invoked from the dialog's buttons.
     */
    public interface EventEditRecurringListener {
        void onOnlyThisEvent();
        void onAllFutureEvents();
        void onAllEvents();
        void onCancel();
    }
}
