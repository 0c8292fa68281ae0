package com.brareno.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.utils.logging.SNLog;

/**
 * This broadcast receiver purges stale API model records from the local db.
 */
public class PurgeApiModelRecords extends BroadcastReceiver {

    /**
     * Runs on the main thread, so the purge is only handed to the event bus here rather than done
     * inline.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SNLog.i(this, "Purging stale db records");
        EventBusApi.getInstance().purgeStaleDbRecords();
    }
}
