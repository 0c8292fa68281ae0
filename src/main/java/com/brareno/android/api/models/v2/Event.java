/*
 * Models a calendar event with start and end times, an optional recurrence rule and its
 * invitations. Events sort by start time. The invitation helpers treat the first list entry as the
 * primary invitation.
 */
package com.brareno.android.api.models.v2;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Event extends Model implements Comparable<Event> {
    public int id;
    public DateTime start_date_time;
    public DateTime end_date_time;
    public EventReccuringRule recur;
    public boolean all_day_event;
    public String description;
    public String location;
    public String location_url;
    public String title;
    public ArrayList<EventInvitation> event_invitations;

    public boolean isRecurring() {
        // An event counts as recurring only when a rule exists and its interval is set; a rule
        // with a null interval counts as a one-off event.
        return recur != null && recur.interval != null;
    }

    public EventInvitation getPrimaryInvite() {
        if (event_invitations == null || event_invitations.size() == 0) {
            return null;
        }
        return event_invitations.get(0);
    }

    public boolean hasMultipleInvites() {
        return event_invitations != null && event_invitations.size() > 1;
    }

    @Override
    public int compareTo(Event another) {
        // Both start times must be non-null, or Joda's compareTo throws.
        return (this.start_date_time.compareTo(another.start_date_time));
    }

    public int[] getInvitationIds() {
        // Requires a non-null invitation list; the returned ids keep the list order.
        int[] ids = new int[event_invitations.size()];
        for(int i = 0; i < event_invitations.size(); i++) {
            ids[i] = event_invitations.get(i).id;
        }
        return ids;
    }
}
