/*
 * Asks the server to resend invitations for one event. The int ids are turned into strings in
 * public fields, so hashString includes them: teamId 12 and eventId 34 give team_id=12 and
 * event_id=34.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;

public class EventInvitationsResendApiParams extends ApiParams<EmptyResponse, EmptyCollection> {

    private static final String PATH = "event_invitations/resend";
    public String team_id;
    public String event_id;

    public EventInvitationsResendApiParams(int teamId, int eventId) {
        super(EmptyResponse.class, EmptyCollection.class);
        team_id = String.valueOf(teamId);
        event_id = String.valueOf(eventId);
    }

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
