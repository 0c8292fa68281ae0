/*
 * Singleton endpoint that writes a follow collection into the shared memory and database caches
 * without any network call. post serializes the collection with a plain Gson and stores it from a
 * queued Runnable, so the caching happens after post returns.
 */
package com.brareno.android.api.eventbus.endpointmanager;

import android.os.Handler;

import com.google.gson.Gson;
import com.brareno.android.api.eventbus.apiparams.FollowApiParams;
import com.brareno.android.api.models.v2.result.FollowContextCollection;

public class FollowEndPoint extends ApiEndPointManager<FollowApiParams> {

    private static final String PATH = "/follow";

    private static FollowEndPoint sInstance;

    private FollowEndPoint() {
    }

    public static FollowEndPoint getInstance() {
        if (sInstance == null) {
            sInstance = new FollowEndPoint();
        }
        return sInstance;
    }

    public void post(final FollowContextCollection followContextCollection) {
        final Gson gson = new Gson();
        // A no-argument Handler binds to the calling thread's Looper, so post must run on a thread
        // that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                String json = gson.toJson(followContextCollection);
                storeModel(followContextCollection, new FollowApiParams(), json);
            }
        });
    }


}
