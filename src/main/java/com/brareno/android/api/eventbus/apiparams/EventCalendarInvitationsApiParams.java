package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.EventCollection;

import org.joda.time.LocalDate;

/**
 * Calendar invitations for a team, parsed as a collection.
 */
public class EventCalendarInvitationsApiParams extends ApiParams {

    public EventCalendarInvitationsApiParams() {
        super(EmptyResponse.class, EventCollection.class);
        mIsSingleResponse = false;
    }

    private static final transient String PATH = "calendar/invitations";

    public String team_id;
    /**
     * LocalDate values reach hashString through toString, in ISO yyyy-MM-dd form.
     */
    public LocalDate start_date_time;
    public LocalDate end_date_time;

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
