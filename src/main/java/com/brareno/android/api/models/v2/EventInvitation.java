/*
 * Links a persona to an event with a status, dates, an inviter and an RSVP, and can be copied
 * field by field through its copy constructor.
 */
package com.brareno.android.api.models.v2;

import org.joda.time.DateTime;

public class EventInvitation extends  Model {
    public int id;
    public String team_id;

    public String status;
    public DateTime start_date;
    public DateTime end_date;
    public DateTime created_at;
    public EventUser inviter_user;
    public Event event;
    public EventUser persona;
    public Rsvp event_rsvp;

    public EventInvitation() { }

    /**
     * copy, copy.inviter_user and copy.persona must all be non-null, because EventUser's copy
     * constructor reads their fields. Each date is copied into a new DateTime object.
     */
    public EventInvitation(EventInvitation copy) {
        this.team_id = copy.team_id;
        this.status = copy.status;
        this.start_date = new DateTime(copy.start_date);
        this.end_date = new DateTime(copy.end_date);
        this.created_at = new DateTime(copy.created_at);
        this.inviter_user = new EventUser(copy.inviter_user);
        this.persona = new EventUser(copy.persona);
        this.event_rsvp = new Rsvp(copy.event_rsvp);
    }

    /**
     * Returns "" when there is no persona; otherwise returns the persona's first and last name.
     */
    public String getInvitedPersonaName() {
        if (persona == null) {
            return "";
        }
        return persona.getFullName();
    }
}
