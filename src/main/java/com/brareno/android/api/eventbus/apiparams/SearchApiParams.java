/*
 * Fetches SearchResults from "/search" on the mock host rather than the default host.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.SearchResults;
import com.brareno.android.api.models.v2.result.EmptyCollection;

public class SearchApiParams extends ApiParams {

    public SearchApiParams() {
        super(SearchResults.class, EmptyCollection.class);
    }

    private static final transient String PATH = "/search";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    @Override
    public String getHost() {
        // Replaces the inherited host with the mock host.
        return Api.getInstance().getMockHost();
    }
}
