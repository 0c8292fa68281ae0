/*
 * Fetches follow contexts as a FollowContextCollection. The constructor turns off single-response
 * mode so getFromJson parses the collection, and the path is /follow for every method.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.FollowContextCollection;

public class FollowApiParams extends ApiParams {

    public FollowApiParams() {
        super(EmptyResponse.class, FollowContextCollection.class);
        mIsSingleResponse = false;
    }

    private static final transient String PATH = "/follow";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
