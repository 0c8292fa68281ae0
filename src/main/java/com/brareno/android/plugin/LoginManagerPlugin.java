/*
 * Handles the JavaScript logout and local_logout actions. For logout, the plugin registers on the
 * API bus and then starts a server logout on the UI thread. The callback is answered later by a
 * bus event: an authentication state change gives success and a response error gives an error, and
 * both unregister the plugin. local_logout clears the local state at once and answers success
 * right away.
 */
package com.brareno.android.plugin;

import com.facebook.FacebookSdk;
import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.utils.UserPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class LoginManagerPlugin extends CordovaPlugin {

    private CallbackContext mCallbackContext;

    public static final String LOGOUT = "logout";
    private static final String LOCAL_LOGOUT = "local_logout";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        mCallbackContext = callbackContext;
        boolean result = true;
        if (LOGOUT.equals(action)) {
            // Registered before the logout starts, so events posted by performLogout reach the
            // subscribers below.
            ApiBusProvider.getInstance().register(this);
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            });
        } else if (LOCAL_LOGOUT.equals(action)) {
            localLogout();
        } else {
            result = false;
        }
        return result;
    }

    final void logout() {
        EventBusApi api = EventBusApi.getInstance();
        if (api.isAuthenticated()) {
            LoginManager.getInstance().performLogout();
            UserPreferences userPreferences = UserPreferences.getInstance(cordova.getActivity());
            // Stored preferences are cleared right after the logout request, without waiting for
            // its result.
            userPreferences.clear();
            if (FacebookSdk.isInitialized()) {
                com.facebook.login.LoginManager.getInstance().logOut();
            }
        } else {
            // Already signed out: the plugin answers at once and unregisters, because no bus event
            // will follow.
            mCallbackContext.success();
            ApiBusProvider.getInstance().unregister(this);
        }
    }

    private void localLogout() {
        EventBusApi api = EventBusApi.getInstance();
        // Marks the user signed out locally, without contacting the server.
        api.setAuthenticated(false);
        api.clear();
        UserPreferences userPreferences = UserPreferences.getInstance(cordova.getActivity());
        userPreferences.clear();
        mCallbackContext.success();
    }

    @com.squareup.eventbus.Subscribe
    public void receiveAuthenticationStateChange(AuthenticationStateChanged event) {
        // Success is sent whatever the new authentication state is.
        mCallbackContext.success();
        // Clear stored API data once no longer authenticated
        if (!event.getAuthenticated()) {
            EventBusApi.getInstance().clear();
        }
        ApiBusProvider.getInstance().unregister(this);
    }

    @com.squareup.eventbus.Subscribe
    public void receiveResponseError(ResponseError event) {
        // Any response error on the bus while registered ends the logout with this error.
        mCallbackContext.error("Unable to logout");
        ApiBusProvider.getInstance().unregister(this);
    }
}
