/*
 * Wraps a list of event invitations and selects them by numeric id. Both id lookups scan the list
 * once, keep list order, and add an invitation at most once even if its id repeats in the query.
 * getByIds treats a null or empty id array as "all".
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.Model;

import java.util.ArrayList;

public class EventInvitationCollection extends Model {

    public ArrayList<EventInvitation> result;

    public ArrayList<EventInvitation> getByIds(int[] invitationIds) {
        ArrayList<EventInvitation> eventInvitations = new ArrayList<EventInvitation>();
        // Hands back the backing list itself, not a copy, and it may be null.
        if (invitationIds == null || invitationIds.length == 0) eventInvitations = result;
        else {
            for (EventInvitation invitation : result) {
                out:
                    for (int i = 0; i < invitationIds.length; i++) {
                        if (invitation.id == invitationIds[i]) {
                            eventInvitations.add(invitation);
                            break out;
                        }
                    }
            }
        }

        return eventInvitations;
    }

    public EventInvitation getById(int invitationId) {
        // get(0) throws IndexOutOfBoundsException when no invitation matches. For example, asking
        // for id 7 when no invitation has id 7 gives an empty list.
        return getByIds(new int[] {invitationId}).get(0);
    }

    /**
     * Has no null or empty handling: an empty array yields an empty list, and a null array throws.
     */
    public ArrayList<EventInvitation> getByInvitationIds(int[] invitationIds) {
        ArrayList<EventInvitation> eventInvitations = new ArrayList<EventInvitation>();
        for (EventInvitation invitation : result) {
            out: for (int i = 0; i < invitationIds.length; i++) {
                if (invitation.id == invitationIds[i]) {
                    eventInvitations.add(invitation);
                    break out;
                }
            }
        }

        return eventInvitations;
    }

    public ArrayList<EventInvitation> getByInvitationId(int invitationId) {
        return getByInvitationIds(new int[] {invitationId});
    }

}
