/*
 * Requests the personas of the current user as a UserProfileCollection, sent to the login host.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.UserProfileCollection;

import java.util.Locale;

public class UserProfilesApiParams extends ApiParams {

    public UserProfilesApiParams() {
        super(EmptyResponse.class, UserProfileCollection.class);
        mIsSingleResponse = false;
    }

    private static final transient String PATH_FORMAT = "users/%d/personas/";

    @Override
    public String getPath(int apiMethod) {
        // The user id comes from the Api singleton at call time, so user 42 gives
        // "users/42/personas/".
        return String.format(Locale.US, PATH_FORMAT, Api.getInstance().getUserId());
    }

    @Override
    public String getHost() {
        // Replaces the inherited host with the login host.
        return Api.getInstance().getLoginHost();
    }
}
