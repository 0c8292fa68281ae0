/*
 * Checks that the tracker list is set up when the main screen starts, then drives each analytics
 * action through the bridge. A value stored with set is read back with get, and after close the
 * same get fails because no tracker is left. Answers are compared as status followed by message.
 */
package com.brareno.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.brareno.android.utils.logging.SNLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsPluginTest {

    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }
    private static final String PLUGIN = "GoogleAnalyticsPlugin";

    @Test
    public void actionsReachTheTrackers() throws Exception {
        // Cleared first so the assertion below shows that starting the screen set it.
        GoogleAnalyticsPlugin.sTrackers = null;
        PluginBridge bridge = new PluginBridge(MainScreen.start());
        // Set up as the main screen starts, before the page calls the plug-in.
        assertNotNull(GoogleAnalyticsPlugin.sTrackers);

        assertEquals("1 OK", bridge.call(PLUGIN, "setLogLevel", "[0]").toString());
        assertEquals("1 OK", bridge.call(PLUGIN, "setDispatchInterval", "[30]").toString());
        assertEquals("1 OK", bridge.call(PLUGIN, "setIDFAEnabled", "[]").toString());
        assertEquals("1 OK", bridge.call(PLUGIN, "set", "[\"&cd\",\"Schedule\"]").toString());
        // get returns the value that set stored under the same key.
        assertEquals("1 Schedule", bridge.call(PLUGIN, "get", "[\"&cd\"]").toString());
        assertEquals("1 OK", bridge.call(PLUGIN, "send", "[{\"&t\":\"event\",\"&ec\":\"Button\",\"&ea\":\"Press\"}]").toString());
        SNLog.e("Sync", "lost connection"); // remote logging: a "Log" event to the trackers
        assertEquals("1 OK", bridge.call(PLUGIN, "close", "[]").toString());
        // After close, a tracker call fails with status 9 until a tracking id is set again.
        assertEquals("9 Tracker not initialized. Call setTrackingId prior to using tracker.", bridge.call(PLUGIN, "get", "[\"&cd\"]").toString());
    }
}
