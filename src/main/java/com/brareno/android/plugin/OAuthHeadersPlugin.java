/*
 * Gives JavaScript the API request headers. If the user is signed in and the token is due for a
 * refresh, the callback is queued, the plugin registers on the API bus and a token refresh is
 * started. The next authentication state change or response error then answers every queued
 * callback and unregisters the plugin. In all other cases the headers are returned at once.
 * Headers are built by the endpoint manager from parameters fixed in initialize.
 */
package com.brareno.android.plugin;

import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.GenericApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.squareup.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

public class OAuthHeadersPlugin extends CordovaPlugin {

    private static final String GET_HEADERS = "get_headers";

    private GenericApiParams mApiParams;
    /** The requests waiting for the pending token refresh; each gets its one answer from it. */
    private final List<CallbackContext> mCallbackContexts = new ArrayList<CallbackContext>();
    private ApiEndPointManager mApiEP;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mApiEP = new ApiEndPointManager();
        // Built once and reused for every header request.
        mApiParams =  new GenericApiParams.Builder()
                .setApiSportV1()
                .setApiSportV1()
                .build();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        boolean result = true;
        if(GET_HEADERS.equals(action)) {
            getHeaders(callbackContext);
        } else {
            result = false;
        }
        return result;
    }

    private void getHeaders(CallbackContext callbackContext) {
        EventBusApi api =  EventBusApi.getInstance();
        // Both conditions must hold. A caller who is not signed in gets headers at once, with no
        // refresh.
        boolean refreshToken = api.isAuthenticated() && api.isTokenTimeToRefresh();
        if (refreshToken) {
            // The same lock as answerWaitingRequests, so no request is added while the list is
            // being answered and cleared.
            synchronized (mCallbackContexts) {
                mCallbackContexts.add(callbackContext);
                try {
                    // Any exception from registering is swallowed. The callback is already queued,
                    // so it is still answered when an event arrives.
                    ApiBusProvider.getInstance().register(this);
                } catch (Exception e) {
                    // registration failures are ignored
                }
            }
            // Runs outside the lock, once for each queued request.
            LoginManager.getInstance().refreshOAuthToken();
        } else {
            returnHeaders(callbackContext);
        }
    }

    @Subscribe
    public void receiveAuthenticationStateChange(AuthenticationStateChanged event) {
        answerWaitingRequests(event.getAuthenticated());
    }

    /** Answers each request waiting for the refresh: headers once signed in, else an error. */
    private void answerWaitingRequests(boolean authenticated) {
        synchronized (mCallbackContexts) {
            for (CallbackContext callbackContext : mCallbackContexts) {
                if (authenticated) {
                    returnHeaders(callbackContext);
                } else {
                    callbackContext.error("Unable to get headers");
                }
            }
            // The list is emptied and the plugin unregistered together, so each queued callback
            // gets exactly one answer.
            mCallbackContexts.clear();
            ApiBusProvider.getInstance().unregister(this);
        }
    }

    private void returnHeaders(CallbackContext callbackContext) {
        // The header map from the endpoint manager is sent back as a JSON object.
        callbackContext.success(new JSONObject(mApiEP.getHeaders(mApiParams)));
    }

    @Subscribe
    public void receiveResponseError(ResponseError event) {
        // Any response error fails every waiting request.
        answerWaitingRequests(false);
    }
}
