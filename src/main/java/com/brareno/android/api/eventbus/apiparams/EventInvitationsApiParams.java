package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;

public class EventInvitationsApiParams extends ApiParams {

    /**
     * Parsed as a collection. The page size is fixed at 250 unless a caller changes per_page.
     */
    public EventInvitationsApiParams() {
        super(EmptyResponse.class, EventInvitationCollection.class);
        mIsSingleResponse = false;
        per_page = 250;
    }

    private static final transient String PATH = "event_invitations";
    public String team_id;
    public String date;
    public String event_id;

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
