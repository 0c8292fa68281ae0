/*
 * Requests event invitations from one fixed path for every API method, parsing replies into
 * EventInvitationCollection.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;

public class MyEventInvitationsApiParams extends ApiParams {

    public String event_id;
    public String team_id;
    public String date;

    public MyEventInvitationsApiParams() {
        super(EmptyResponse.class, EventInvitationCollection.class);
        // Collection mode is set through the inherited flag directly instead of
        // useCollectionModel().
        mIsSingleResponse = false;
    }

    /**
     * Same path for every API method.
     */
    private static final transient String PATH = "event_invitations/mine";

    @Override
    public String getPath(final int apiMethod) {
        return PATH;
    }
}
