/*
 * Fixed-path request whose replies parse into TeamCollection; unlike most siblings it passes the
 * model classes as type arguments to ApiParams.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.TeamCollection;

public class OpponentsApiParams extends ApiParams<EmptyResponse, TeamCollection> {

    private static final String PATH = "/teams/opponents";

    public String subseason_id;
    public String team_id;

    public OpponentsApiParams() {
        super(EmptyResponse.class, TeamCollection.class);
        // Without this the reply would be handled as a single EmptyResponse.
        useCollectionModel();
    }

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

}
