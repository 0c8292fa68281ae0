/*
 * Singleton endpoint for teams whose getIfStale sends a missing-or-stale fetch to the caller's own
 * listener.
 */
package com.brareno.android.api.eventbus.endpointmanager;

import com.brareno.android.api.eventbus.apiparams.TeamsApiParams;
import com.brareno.android.api.models.v2.result.TeamResponse;
import com.android.volley.Response;

public class TeamsEndPoint extends ApiEndPointManager<TeamsApiParams> {

    private static TeamsEndPoint sInstance;

    public static TeamsEndPoint getInstance() {
        if (sInstance == null) {
            sInstance = new TeamsEndPoint();
        }
        return sInstance;
    }

    public TeamResponse getIfStale(final TeamsApiParams params, final Response.Listener<TeamResponse> listener, final int staleSeconds){
        TeamResponse teams = (TeamResponse) getFromCache(params);
        // Unlike the base getIfStale, the cached value is returned even when stale, or null when
        // nothing is cached; the fetched response is stored before the listener gets it.
        if(isStale(teams, staleSeconds)){
            performGetApiCall(params.getPath(GET), params, listener);
        }
        return teams;
    }

}
