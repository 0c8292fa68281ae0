/*
 * Requests positions as a PositionCollection from "/positions", the same path for every API
 * method.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.PositionCollection;

public class PositionsApiParams extends ApiParams {

    public String sport_id;

    public PositionsApiParams() {
        super(EmptyResponse.class, PositionCollection.class);
        // Marks the request as a collection.
        mIsSingleResponse = false;
    }

    private static final transient String PATH = "/positions";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
