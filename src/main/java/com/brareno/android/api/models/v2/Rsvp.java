package com.brareno.android.api.models.v2;

import org.joda.time.DateTime;

/**
 * The answer to one event invitation. Status codes: 0 not sent, 1 yes, 2 no, 3 maybe, 4 pending.
 * response holds the status as sent to and read from the server: "yes", "no", "maybe" or
 * "pending"; null means not sent.
 */
public class Rsvp extends Model {
    /**
     * The index is the status code; index 0 is null so that 0 means not sent.
     */
    private static final String[] RESPONSES = {null, "yes", "no", "maybe", "pending"};

    public int id;
    public String response;
    public String note;
    public boolean is_exception;
    public DateTime responded_at;
    public EventUser user;

    public Rsvp() {
    }

    public Rsvp(int status) {
        setRsvpStatus(status);
    }

    /**
     * Copy constructor. A null argument throws.
     */
    public Rsvp(Rsvp copy) {
        this.id = copy.id;
        this.response = copy.response;
        this.note = copy.note;
        this.is_exception = copy.is_exception;
        // Shallow copy: user is the same object as in the original.
        this.responded_at = copy.responded_at;
        this.user = copy.user;
    }

    /**
     * True for yes, no and maybe.
     */
    public boolean hasResponded() {
        int status = getRsvpStatus();
        // Pending (4) and not sent (0) do not count as a response.
        return status >= 1 && status <= 3;
    }

    /**
     * An unknown or null response gives 0, not sent.
     */
    public int getRsvpStatus() {
        // Starts at 1 because RESPONSES[0] is null and would throw in equals.
        for (int status = 1; status < RESPONSES.length; status++) {
            if (RESPONSES[status].equals(response)) {
                return status;
            }
        }
        return 0;
    }

    public void setRsvpStatus(int status) {
        response = getRsvpStatusString(status);
    }

    /**
     * The response string of a status code; null for 0 or an unknown code.
     */
    public String getRsvpStatusString(int status) {
        // Example: 2 gives "no"; 5 or -1 gives null.
        return status > 0 && status < RESPONSES.length ? RESPONSES[status] : null;
    }

    /**
     * The name of the user who responded, or null when it is not known.
     */
    public String getUserFullName() {
        return user == null ? null : user.getFullName();
    }
}
