/*
 * Records an RSVP answer to an event invitation and parses the reply as EventRsvpResponse. The
 * constructor sets no body, so the body comes from setRsvpPayload, which is built from the
 * invitation id, the response and an optional note and date.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EventRsvpResponse;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRsvpApiParams extends ApiParams {

    public EventRsvpApiParams() {
        super(EventRsvpResponse.class, EmptyCollection.class);
    }

    private static final transient String PATH = "event_rsvps/";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    public void setRsvpPayload(int invitationId, String response, String note, LocalDate date) {
        try {
            JSONObject payload = new JSONObject();

            payload.put("event_invitation_id", invitationId);
            payload.put("response", response);
            // Note and date are optional: a null value leaves its key out, and a date is written
            // with the yyyy-MM-dd pattern.
            if(note != null) payload.put("note", note);
            if(date != null) payload.put("date", date.toString("yyyy-MM-dd"));

            setPayload(payload);
        } catch (JSONException e) {
            // On failure the stack trace is printed and setPayload is never reached.
            e.printStackTrace();
        }
    }
}
