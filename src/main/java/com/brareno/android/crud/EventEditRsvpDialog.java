package com.brareno.android.crud;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.a.n;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class EventEditRsvpDialog {

    /**
     * Shows a yes/no prompt about resending RSVPs. A null listener is allowed, and then the
     * buttons only close the dialog.
     */
    public static void showEventEditRsvpDialog (
            final Context context,
            final EventEditRsvpDialogListener listener )
    {
        int [] selectedItem = new int[1];
        selectedItem[0]     = 0;

        final CharSequence[] array = {
                context.getString( R.string.edit_event_resend_rsvp      ),
                context.getString( R.string.edit_event_dont_resend_rsvp )
        };

        n builder = new n(context);

        builder .a(R.string.edit_event_rsvp_title)
                .a(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( listener != null ) {
                            listener.onEventEditRsvpDialogYes();
                        }
                    }
                })
                .b(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        if ( listener != null ) {
                            listener.onEventEditRsvpDialogNo();
                        }
                    }
                });
        builder.b().show();
    }

    public interface EventEditRsvpDialogListener {
        void onEventEditRsvpDialogYes();
        void onEventEditRsvpDialogNo ();
    }
}
