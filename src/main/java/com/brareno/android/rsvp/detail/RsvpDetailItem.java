/*
 * Wraps one EventInvitation for the RSVP detail list, with avatar URLs and edit flags. It keeps
 * the note and status the invitation had when the item was built, so later edits can be compared
 * with them.
 */
package com.brareno.android.rsvp.detail;

import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;

public class RsvpDetailItem extends BaseSimpleListItem {

    public EventInvitation mModel;
    public RosterPlayer mRosterPlayer;
    public String mUserIcon1;
    public String mUserIcon2;
    public String mUserIcon3;
    public boolean mModified;
    public boolean mNoteModified;
    public boolean mNoteAdded;
    public boolean mResponseModified;
    public boolean isRsvpReminder;

    public String mOriginalNote;
    public int mOriginalResponse;

    public RsvpDetailItem(EventInvitation invitation) {
        mModel = invitation;
        // Without an Rsvp the originals stay null and 0. Since 0 matches none of the statuses 1 to
        // 3, any response tap counts as modified.
        if (mModel.event_rsvp != null) {
            mOriginalNote = mModel.event_rsvp.note;
            mOriginalResponse = mModel.event_rsvp.getRsvpStatus();
        }
    }

    public void setRosterPlayer(RosterPlayer rosterPlayer) {
        mRosterPlayer = rosterPlayer;
        // mUserIcon1 is left unchanged when the player or its thumbnails are null.
        if (mRosterPlayer != null && mRosterPlayer.thumbnails != null) {
            mUserIcon1 = mRosterPlayer.thumbnails.medium;
        }
    }
}
