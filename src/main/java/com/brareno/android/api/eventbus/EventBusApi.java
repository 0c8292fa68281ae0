/*
 * Lazily created singleton that registers itself on the shared bus, so every Model posted there
 * reaches receiveModel. receiveModel records the current user id once and persists it through the
 * storage helper. The cache database exists only after initWithContext; clear resets the user id
 * and wipes the endpoint cache and the database, and shutdown closes the database.
 */
package com.brareno.android.api.eventbus;

import android.content.Context;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.Model;
import com.squareup.eventbus.Bus;
import com.squareup.eventbus.Subscribe;

/**
 * Event bus facing API singleton. Keeps the local api cache database and stores the
 * current user id taken from models received on the {@link #mBus}.
 */
public final class EventBusApi extends Api {

    @SuppressWarnings("unused")
    private static final String TAG = EventBusApi.class.getSimpleName();

    private int mUserId = 0;
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private Bus mBus;
    private ApiDatabase mDatabase;
    private static EventBusApi sInstance;

    private EventBusApi() {
        mBus = ApiBusProvider.getInstance();
        mBus.register(this);
    }

    public static EventBusApi getInstance() {
        if (sInstance == null) {
            sInstance = new EventBusApi();
        }
        return sInstance;
    }

    @Override
    protected void initWithContext(Context context) {
        super.initWithContext(context);
        mDatabase = new ApiDatabase(context);
    }


    @Override
    public void clear() {
        super.clear();
        mUserId = 0;
        ApiEndPointManager.clearLocalCache();
        if (mDatabase != null) {
            mDatabase.clearCacheRecords();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();
        mDatabase.close();
    }

    @Subscribe
    public void receiveModel(Model model) {
        // Only a non-positive id is replaced, so the first model reporting a positive user id
        // fixes it until clear sets it back to 0.
        if (mUserId <= 0) {
            mUserId = model.getCurrentUserId();
            sStorageHelper.setInt(KEY_USER_ID, mUserId);
        }
    }

    public ApiDatabase getDatabase() {
        return mDatabase;
    }

    public void purgeStaleDbRecords() {
        if (mDatabase != null) {
            mDatabase.purgeStaleDbRecords();
        }
    }
}
