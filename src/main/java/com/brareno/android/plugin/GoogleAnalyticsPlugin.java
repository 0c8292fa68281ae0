/*
 * Connects JavaScript calls to Google Analytics trackers, and gives native code static helpers for
 * sending screen views and events. initialize gets the shared GoogleAnalytics instance and turns
 * analytics on only when two conditions hold: the build type is release and at least one property
 * id is configured. It then fills the static sTrackers list with one tracker per id and registers
 * the plugin as a remote logger. execute sends each named action to a private handler, which
 * parses the raw JSON argument string. When analytics is off, every action is answered with
 * success and nothing is done. The static helpers and sendLog send nothing while sTrackers is
 * null, and send and close run on Cordova's thread pool.
 */
package com.brareno.android.plugin;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.utils.logging.RemoteLogger;
import com.brareno.android.utils.logging.SNLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phonegap GA plugin
 */
public class GoogleAnalyticsPlugin extends CordovaPlugin implements RemoteLogger {

    private static final String TAG = GoogleAnalyticsPlugin.class.getSimpleName();
    /**
     * Shared by every plugin instance and the static helpers; it is set in initialize, and the
     * handlers use it for global settings and for dispatching.
     */
    static GoogleAnalytics sGa; // Google Analytics instance.
    private static GoogleAnalyticsPlugin sInstance;
    /**
     * Holds one tracker per configured property id, and every hit goes to each of them. It is a
     * CopyOnWriteArrayList, so the static helpers can iterate it while close clears it on another
     * thread without a ConcurrentModificationException.
     */
    static List<Tracker> sTrackers;
    private static final String RELEASE_BUILD = "release";
    /**
     * Decides whether execute does real work or answers every action with a plain success.
     */
    private static boolean sEnableAnalytics;

    public enum SwipeAction {
        LEFT, RIGHT, UP, DOWN;

        /**
         * Gives the capitalized word used as the GA event action, for example LEFT becomes "Left".
         */
        @Override
        public String toString() {
            String action = null;
            switch (this) {
                case LEFT:
                    action = "Left";
                    break;
                case RIGHT:
                    action = "Right";
                    break;
                case UP:
                    action = "Up";
                    break;
                case DOWN:
                    action = "Down";
                    break;
            }
            return action;
        }

    }

    /**
     * Converts the given JSONObject to a Map.
     */
    static Map<String, String> objectToMap(JSONObject object) throws JSONException {
        // Every value is turned into a String with toString, so {"v": 5} becomes {"v": "5"} and a
        // nested object becomes its JSON text. An empty object gives an immutable empty map.
        Map<String, String> map;

        if (object.length() == 0) {
            map = Collections.emptyMap();
        } else {
            map = new HashMap<String, String>(object.length());

            Iterator it = object.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                map.put(key, object.has(key) ? object.get(key).toString() : null);
            }
        }
        return map;
    }

    /**
     * The screen name stays set on each tracker after this call, so later hits from that tracker
     * carry it too.
     */
    public static void sendViewVisible(String name) {
        if (sTrackers != null) {
            for (Tracker t : sTrackers) {
                t.setScreenName(name);
                t.send(new HitBuilders.AppViewBuilder().build());
            }
            SNLog.v(TAG, "sending to GA screen view '" + name + "'");
        }
    }

    /**
     * Each call sends one event per tracker, with category "Button", action "Press" and the given
     * label.
     */
    public static void sendButtonPress(String actionLabel) {
        if (sTrackers != null) {
            for (Tracker t : sTrackers) {
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Button")
                        .setAction("Press")
                        .setLabel(actionLabel)
                        .build());
            }
            SNLog.v(TAG, "sending button press event to GA: '" + actionLabel + "'");
        }
    }

    /**
     * The action comes from SwipeAction.toString, for example UP gives category "Swipe", action
     * "Up".
     */
    public static void sendSwipeEvent(SwipeAction action, String actionLabel) {
        if (sTrackers != null) {
            for (Tracker t : sTrackers) {
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Swipe")
                        .setAction(action.toString())
                        .setLabel(actionLabel)
                        .build());
            }
            SNLog.v(TAG, "sending swipe " + action.toString() + " event to GA: '" + actionLabel + "'");
        }
    }

    /**
     * The label is always the fixed text "None"; only the action varies.
     */
    public static void sendRsvpEvent(String rsvpAction) {
        if (sTrackers != null) {
            for (Tracker t : sTrackers) {
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("RSVP")
                        .setAction(rsvpAction)
                        .setLabel("None")
                        .build());
            }
            SNLog.v(TAG, "sending RSVP action to GA: '" + rsvpAction + "'");
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Must run before any handler or helper that touches sGa.
        sGa = GoogleAnalytics.getInstance(cordova.getActivity());
        sInstance = this;
        SNLog.v(this, "Plugin initialized");

        // Analytics is only enabled on release builds with at least one configured property id.
        List<String> analyticsIds = ConfigurationManager.getInstance(null).getGoogleAnalyticsPropertyIds();
        // getGoogleAnalyticsPropertyIds must not return null, or isEmpty throws here.
        sEnableAnalytics = RELEASE_BUILD.equals(cordova.getActivity().getString(R.string.build_type)) && !analyticsIds.isEmpty();

        if (sEnableAnalytics) {
            // Runs only when analytics is on, so sTrackers stays null on other builds and the
            // static senders do nothing.
            setTrackingIds(analyticsIds);
        }
        // The plugin registers as a remote logger even when analytics is off; sendLog then sends
        // nothing while sTrackers is null.
        SNLog.addRemoteLogger(this);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) {
        boolean result = true;
        if (sEnableAnalytics) {
            SNLog.i(this, "received action " + action);
            if ("setTrackingId".equals(action)) {
                // tracking ids are set from the configuration in initialize
                callbackContext.success();
            } else if ("setDispatchInterval".equals(action)) {
                setDispatchInterval(rawArgs, callbackContext);
            } else if ("setLogLevel".equals(action)) {
                setLogLevel(rawArgs, callbackContext);
            } else if ("setIDFAEnabled".equals(action)) {
                setIDFAEnabled(rawArgs, callbackContext);
            } else if ("get".equals(action)) {
                get(rawArgs, callbackContext);
            } else if ("set".equals(action)) {
                set(rawArgs, callbackContext);
            } else if ("send".equals(action)) {
                send(rawArgs, callbackContext);
            } else if ("close".equals(action)) {
                close(rawArgs, callbackContext);
            } else {
                // Returning false lets Cordova report an unknown action. This happens only while
                // analytics is on; with it off, unknown actions also get success.
                result = false;
            }
        } else {
            // analytics is off on this build: every action is answered as a no-op
            callbackContext.success();
        }
        return result;
    }

    private void setTrackingId(String trackingId) {
        // Needs sTrackers to be already created, which setTrackingIds does first.
        sTrackers.add(sGa.newTracker(trackingId));
        SNLog.v(this, "set GA tracking id to property id " + trackingId);
    }

    private void setTrackingId(String rawArgs, CallbackContext callbackContext) {
        try {
            JSONArray args = new JSONArray(rawArgs);
            setTrackingId(args.getString(0));
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    private void setTrackingIds(List<String> allTrackingIds) {
        // A new list replaces any trackers from an earlier initialize. A duplicate id gives two
        // trackers, so each hit is sent twice to that property.
        sTrackers = new CopyOnWriteArrayList<Tracker>();
        for (String trackingId : allTrackingIds) {
            setTrackingId(trackingId);
        }
    }

    private void setDispatchInterval(String rawArgs, CallbackContext callbackContext) {
        try {
            JSONArray args = new JSONArray(rawArgs);
            // Arguments look like [30], which sets the local dispatch period to 30 seconds. This
            // affects the shared instance, not a single tracker.
            int intervalSeconds = args.getInt(0);
            sGa.setLocalDispatchPeriod(intervalSeconds);
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    private void setLogLevel(String rawArgs, CallbackContext callbackContext) {

        if (!hasTracker(callbackContext)) {
            return;
        }

        try {
            JSONArray args = new JSONArray(rawArgs);
            // For example, [3] gives ERROR and [7] gives WARNING.
            int logLevel = args.getInt(0);
            // levels 0 to 3 are passed through, anything else falls back to WARNING
            int ll = Logger.LogLevel.WARNING;
            switch (logLevel) {
                case 0:
                    ll = Logger.LogLevel.VERBOSE;
                    break;
                case 1:
                    ll = Logger.LogLevel.INFO;
                    break;
                case 2:
                    ll = Logger.LogLevel.WARNING;
                    break;
                case 3:
                    ll = Logger.LogLevel.ERROR;
                    break;
            }
            // The logger belongs to the shared instance, so the level applies to all trackers.
            sGa.getLogger().setLogLevel(ll);
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    private void setIDFAEnabled(String rawArgs, CallbackContext callbackContext) {
        if (!hasTracker(callbackContext)) {
            return;
        }
        // rawArgs is ignored; advertising id collection is always switched on for every tracker.
        for (Tracker t : sTrackers) {
            t.enableAdvertisingIdCollection(true);
        }
        callbackContext.success();
    }

    private void get(String rawArgs, CallbackContext callbackContext) {
        if (!hasTracker(callbackContext)) {
            return;
        }

        try {
            JSONArray keyJSON = new JSONArray(rawArgs);
            String key = keyJSON.getString(0);
            // The value is read from the first tracker only, so with several property ids the
            // others are never consulted.
            String value = sTrackers.get(0).get(key);
            callbackContext.success(value);
        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    private void set(String rawArgs, CallbackContext callbackContext) {
        if (!hasTracker(callbackContext)) {
            return;
        }

        try {
            JSONArray keyValue = new JSONArray(rawArgs);
            String key = keyValue.getString(0);
            String value;

            // isNull is true both for a JSON null and for a missing second element, so [key] and
            // [key, null] both pass a Java null to every tracker.
            if (keyValue.isNull(1)) {
                value = null;
            } else {
                value = keyValue.getString(1);
            }
            SNLog.v(this, "set called, key: " + key + " value: " + value);
            for (Tracker t : sTrackers) {
                t.set(key, value);
            }
            callbackContext.success();

        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    private void send(final String rawArgs, final CallbackContext callbackContext) {
        // Runs off the calling thread, so the callback is answered from a pool thread.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!hasTracker(callbackContext)) {
                    return;
                }

                try {
                    JSONArray args = new JSONArray(rawArgs);
                    for (Tracker t : sTrackers) {
                        // The hit object at index 0 is converted again for each tracker, so every
                        // tracker gets its own map with the same contents.
                        t.send(objectToMap(args.getJSONObject(0)));
                    }

                    SNLog.i(this, "Send to GA: " + args.getJSONObject(0).toString());

                    callbackContext.success();
                } catch (JSONException e) {
                    callbackContext.error(e.toString());
                }
            }
        });
    }

    private void close(final String rawArgs, final CallbackContext callbackContext) {
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!hasTracker(callbackContext)) {
                    return;
                }
                for (Tracker t : sTrackers) {
                    // dispatchLocalHits works on the shared instance, so queued hits from all
                    // trackers are flushed.
                    sGa.dispatchLocalHits();
                }
                // After the clear, hasTracker fails for get, set, send and the other tracker
                // actions until initialize builds the list again. The static helpers then iterate
                // an empty list.
                sTrackers.clear();
                callbackContext.success();
            }
        });
    }

    /**
     * Helper to check whether or not a tracker has been configured for use.
     * If not an error is sent back to the specified callback context.
     *
     * @return true if tracker is configured, false otherwise
     */
    final boolean hasTracker(CallbackContext callbackContext) {
        boolean hasTracker = true;
        if (sTrackers == null || sTrackers.isEmpty()) {
            // The error is sent here, so callers must return without answering the callback again.
            callbackContext.error("Tracker not initialized. Call setTrackingId prior to using tracker.");
            hasTracker = false;
        }
        return hasTracker;
    }

    @Override
    public void sendLog(String priority, String tag, String message) {
        if (sTrackers != null) {
            for (Tracker t : sTrackers) {
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Log")
                        .setAction(tag)
                        .setLabel(message)
                        .build());
            }
            SNLog.v(TAG, "sending log event to GA: '" + tag + ": " + message);
        }
    }

}
