/*
 * Asks whether RSVPs should be resent after an event edit: Yes calls onResendRsvps(true) and No
 * calls onResendRsvps(false). With a null listener both buttons only close the dialog, and
 * dismissing it any other way makes no call.
 */
package com.brareno.android.crud;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class EventEditRsvpDialog {

    public static void showEventEditRsvpDialog (
            final Context context,
            final ConfirmClickListener listener )
    {
        int [] selectedItem = new int[1];
        selectedItem[0]     = 0;

        final CharSequence[] array = {
                context.getString( R.string.edit_event_resend_rsvp      ),
                context.getString( R.string.edit_event_dont_resend_rsvp )
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder .setTitle(R.string.edit_event_rsvp_title)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( listener != null ) {
                            listener.onResendRsvps( true );
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( listener != null ) {
                            listener.onResendRsvps( false );
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * One callback whose boolean carries the Yes or No answer.
     */
    public interface ConfirmClickListener {
        void onResendRsvps( boolean resend );
    }
}
