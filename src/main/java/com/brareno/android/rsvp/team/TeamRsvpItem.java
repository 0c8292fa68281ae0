package com.brareno.android.rsvp.team;

import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.EventUser;
import com.brareno.android.api.models.v2.RosterPlayer;

/**
 * One roster member's row: the invitation id, the invited persona and the RSVP status (0 not
 * sent, 1 yes, 2 no, 3 maybe, 4 pending). The invitation must carry an rsvp.
 */
public class TeamRsvpItem {

    public int id;
    public EventUser persona;
    public int rsvpStatus;
    public RosterPlayer rosterPlayer;

    public TeamRsvpItem(EventInvitation invite) {
        id = invite.id;
        persona = invite.persona;
        // Throws NullPointerException if the invitation has no event_rsvp.
        rsvpStatus = invite.event_rsvp.getRsvpStatus();
    }

    public void setRosterInfo(RosterPlayer player) {
        rosterPlayer = player;
    }

    /**
     * The roster player's name when known, otherwise the invited persona's.
     */
    public String getName() {
        // persona must be non-null whenever no roster player is set.
        return rosterPlayer != null ? rosterPlayer.getFullName() : persona.getFullName();
    }
}
