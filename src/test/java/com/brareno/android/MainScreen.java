package com.brareno.android;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the main screen as the launcher does, and reads what it holds.
 */
public final class MainScreen {
    private MainScreen() {
    }

    /**
     * Static, so stopAll reaches every screen started in the test. It is emptied after each stop.
     */
    private static final List<ActivityController<BrareNoAndroidActivity>> STARTED = new ArrayList<>();

    public static BrareNoAndroidActivity start() {
        // setup() drives the activity through create, start, resume and visible, as a launch
        // leaves it.
        ActivityController<BrareNoAndroidActivity> screen = Robolectric.buildActivity(BrareNoAndroidActivity.class).setup();
        STARTED.add(screen);
        return screen.get();
    }

    /**
     * Ends the screens this test started, so that their page-load timeout (the load-error dialog
     * 20 s on) and their plug-ins' bus handlers do not reach later tests.
     */
    public static void stopAll() {
        for (ActivityController<BrareNoAndroidActivity> screen : STARTED) {
            // Lifecycle order: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
        STARTED.clear();
    }

    public static CordovaWebView webView(BrareNoAndroidActivity activity) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so the lookup names
        // CordovaActivity, which declares appView.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        return (CordovaWebView) appView.get(activity);
    }

    /** Service name to plug-in class, as the main screen's PluginManager holds them. */
    public static Map<String, String> services(BrareNoAndroidActivity activity) throws Exception {
        // A TreeMap keeps the services sorted by name. A repeated service name keeps the last
        // entry.
        Map<String, String> services = new TreeMap<>();
        for (PluginEntry entry : webView(activity).getPluginManager().getPluginEntries()) {
            services.put(entry.service, entry.pluginClass);
        }
        return services;
    }
}
