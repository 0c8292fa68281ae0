/*
 * Checks that the PurgeApiModelRecords receiver, once its broadcast is delivered, deletes cache
 * rows past their age limit and keeps the younger ones. Two Team rows are written straight into
 * the shared ApiDatabase with back-dated timestamps. Then the broadcast is sent, the main looper
 * is run, and each row is looked up again.
 */
package com.brareno.android.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.brareno.android.api.eventbus.ApiCacheRecord;
import com.brareno.android.api.eventbus.ApiDatabase;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.receivers.PurgeApiModelRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PurgeApiModelRecordsTest {

    /**
     * Writes one cache row that looks age milliseconds old. The row is keyed by model name and
     * paramHashCode, the same pair getModelCacheRecord finds it by.
     */
    private static void store(ApiDatabase db, int paramHashCode, long age) {
        ApiCacheRecord record = new ApiCacheRecord();
        record.modelName = "Team";
        record.paramHashCode = paramHashCode;
        record.timestamp = System.currentTimeMillis() - age;
        record.json = "{}";
        db.createModelCacheRecord(record);
    }

    @Test
    public void theBroadcastDeletesRowsOlderThanTheirPurgeDuration() {
        ApiDatabase db = EventBusApi.getInstance().getDatabase();
        // 24L makes the product a long. One day is 86,400,000 ms; fifteen days, 1,296,000,000,
        // still fits an int, but twenty-five days would not.
        long day = 24L * 60 * 60 * 1000;
        store(db, 1, 15 * day);
        store(db, 2, day);

        Context context = RuntimeEnvironment.getApplication();
        // An explicit intent to the receiver. idleMainLooper runs the main looper so the broadcast
        // is handled before the checks.
        context.sendBroadcast(new Intent(context, PurgeApiModelRecords.class));
        ShadowLooper.idleMainLooper();

        // Row 1 is fifteen days old and must be gone, while row 2 is one day old and must stay. So
        // the test holds only if the limit for these rows falls between one and fifteen days.
        assertNull(db.getModelCacheRecord("Team", 1));
        assertNotNull(db.getModelCacheRecord("Team", 2));
    }
}
