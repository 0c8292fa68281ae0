/*
 * Starts a native activity named in the JavaScript arguments. The work is moved to the UI thread,
 * each extra is copied into the intent as a string, and a slide animation is applied. A plain
 * launch answers success as soon as the activity is started. A launch for result keeps the
 * callback in mCallbackContext until onActivityResult answers it with the returned "result" extra.
 * In that case it may also show confirmation or info feedback for the success_msg and warning_msg
 * extras. Each execute call overwrites mCallbackContext, so only the callback of the latest call
 * receives a later answer.
 */
package com.brareno.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.views.feedback.FeedbackDisplay;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This plugin can be used to launch a native activity from an HTML5 view.  The arguments
 * must use the format read by this plugin:
 *
 * var params = {
 *      class_name: 'com.brareno.android.activity.TeamsActivity',
 *      extras: {
 *          title: 'My Activity'
 *      }
 * };
 */
public class IntentsPlugin extends CordovaPlugin {

    /**
     * Holds the callback of the most recent execute call. It is used later, from the UI-thread
     * launch and from onActivityResult.
     */
    private CallbackContext mCallbackContext;

    public static final String LAUNCH_ACTIVITY = "launch_activity";
    public static final String LAUNCH_ACTIVITY_FOR_RESULT = "launch_activity_for_result";
    public static final String CLASS_NAME = "class_name";
    public static final String EXTRAS = "extras";
    public static final String RESULT_KEY = "result";
    public static final String SUCCESS_MSG_KEY = "success_msg";
    public static final String WARNING_MSG_KEY = "warning_msg";
    /**
     * Identifies this plugin's launches in onActivityResult; results with any other request code
     * are ignored.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) {
        // Stored before the launch, because launchActivity runs later on the UI thread and the
        // result arrives even later.
        mCallbackContext = callbackContext;
        boolean result = true;
        // execute returns true right away; success or error is delivered later through the stored
        // callback.
        if (LAUNCH_ACTIVITY.equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchActivity(args, false);
                }
            });
        } else if (LAUNCH_ACTIVITY_FOR_RESULT.equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchActivity(args, true);
                }
            });
        } else {
            result = false;
        }
        return result;
    }

    final void launchActivity(JSONArray args, boolean shouldGetResult) {
        try {
            JSONObject params = args.getJSONObject(0);
            // class_name must be a fully qualified class. If Class.forName fails, the generic
            // catch below reports "exception: " plus the message.
            String className = params.getString(CLASS_NAME);
            Activity activity = cordova.getActivity();

            Intent intent = new Intent(activity, Class.forName(className));

            // check for slide_up animation - default is false
            boolean slideUpAnimation = false;
            // The slide_up extra is added to the intent only when the parameter is present;
            // otherwise the default slide-left transition is used.
            if (params.has("slide_up")) {
                slideUpAnimation = params.getBoolean("slide_up");
                intent.putExtra("slide_up", slideUpAnimation);
            }

            if (params.has(EXTRAS)) {
                JSONObject extras = params.getJSONObject(EXTRAS);

                Iterator<String> iter = extras.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = extras.getString(key);
                    // Every extra is put as a String, because it is read with getString.
                    intent.putExtra(key, value);
                }
            }
            if (shouldGetResult) {
                // Cordova's startActivityForResult sends the result back to this plugin's
                // onActivityResult with REQUEST_CODE.
                cordova.startActivityForResult(this, intent, REQUEST_CODE);
            } else {
                activity.startActivity(intent);
            }

            // check for slide_up animation - default is slide left in/out
            if (slideUpAnimation) {
                // Slides the new screen in from the bottom, with no exit animation for the current
                // one.
                activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }

        } catch (JSONException e) {
            // A JSON error is reported as the ordinal of the JSON_EXCEPTION status, not as a
            // message.
            mCallbackContext.error(PluginResult.Status.JSON_EXCEPTION.ordinal());
            return;
        } catch (Exception e) {
            mCallbackContext.error("exception: " + e.getMessage());
            return;
        }

        // For-result launches are answered in onActivityResult instead, so the callback is
        // answered only once.
        if (!shouldGetResult) {
            mCallbackContext.success();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String result;
                    String successMessage;
                    String warningMessage;

                    // A null intent gives an empty result; a missing "result" extra gives null.
                    result = intent == null ? "" : intent.getStringExtra(RESULT_KEY);
                    // The callback is answered before any feedback message is shown.
                    mCallbackContext.success(result);
                    // intent (be null) or extras (be null) may occur
                    if (intent != null) {
                        successMessage = intent.getStringExtra(SUCCESS_MSG_KEY);
                        if (!TextUtils.isEmpty(successMessage)) {
                            FeedbackDisplay.getInstance(cordova.getActivity())
                                    .showConfirm(successMessage, cordova.getActivity());
                        }
                        warningMessage = intent.getStringExtra(WARNING_MSG_KEY);
                        if (!TextUtils.isEmpty(warningMessage)) {
                            FeedbackDisplay.getInstance(cordova.getActivity())
                                    .showInfo(warningMessage, cordova.getActivity());
                        }
                    }
                } else {
                    // Any code other than RESULT_OK, including a cancel, is reported as an error
                    // carrying the result extra, or "" when there is no intent.
                    String result = intent == null ? "" : intent.getStringExtra(RESULT_KEY);
                    mCallbackContext.error(result);
                }
                break;
        }
    }
}
