/*
 * Requests tournaments as a TournamentContextCollection from one fixed path for every API method.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.TournamentContextCollection;

public class TournamentsApiParams extends ApiParams {

    public int org_id;

    public TournamentsApiParams() {
        super(EmptyResponse.class, TournamentContextCollection.class);
        // Marks the request as a collection.
        mIsSingleResponse = false;
    }

    private static final transient String PATH = "tournaments";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
