/*
 * Fetches the feed as a FeedCollection in collection mode. getHost is overridden to return the Api
 * singleton's mock host instead of the inherited host.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.FeedCollection;

public class FeedApiParams extends ApiParams {

    public FeedApiParams() {
        super(EmptyResponse.class, FeedCollection.class);
        mIsSingleResponse = false;
    }

    private static final transient String PATH = "/feed";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    @Override
    public String getHost() {

        return Api.getInstance().getMockHost();
    }
}
