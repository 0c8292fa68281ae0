package com.brareno.android;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the main screen as the launcher does, and reads what it holds.
 */
public final class MainScreen {
    private MainScreen() {
    }

    public static BrareNoAndroidActivity start() {
        return Robolectric.buildActivity(BrareNoAndroidActivity.class).setup().get();
    }

    public static CordovaWebView webView(BrareNoAndroidActivity activity) throws Exception {
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        return (CordovaWebView) appView.get(activity);
    }

    /** Service name to plug-in class, as the main screen's PluginManager holds them. */
    public static Map<String, String> services(BrareNoAndroidActivity activity) throws Exception {
        Map<String, String> services = new TreeMap<>();
        for (PluginEntry entry : webView(activity).getPluginManager().getPluginEntries()) {
            services.put(entry.service, entry.pluginClass);
        }
        return services;
    }
}
