/*
 * Shared skeleton for one asynchronous request answered to a Cordova callback. run registers the
 * object on the shared bus, lets the subclass start its request, then polls every two seconds.
 * Polling stops when a result model arrives, an error is flagged, or the callback has already been
 * answered. Bus handlers in subclasses write mModel and mApiError from another thread, which is
 * why both are volatile. After unregistering, returnCallbackData is called only if nothing has
 * answered the callback yet.
 */
package com.brareno.android.plugin.v2api;

import com.android.volley.AuthFailureError;
import com.google.gson.Gson;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.squareup.eventbus.Bus;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseV2ApiCall implements Runnable {
  /**
   * STALENESS is the cache age passed to getIfStale and getUserProfiles. MAX_TRIES bounds polling
   * at 10 passes of 2 s each, roughly 20 seconds.
   */
  protected static final int STALENESS = 120, MAX_TRIES = 10;
  protected static Gson sGson = Api.getGson();
  protected static Bus sBus = ApiBusProvider.getInstance();

  public final static String ERROR_CODE = "error_code", AUTH_ERROR = "auth_error", NETWORK_ERROR =
      "network_error";

  protected volatile boolean mApiError = false, mSetupError = false;
  protected volatile Model mModel;
  protected CallbackContext mCallbackContext;
  protected JSONArray mArgs;
  protected ResponseError mResponseError;

  public BaseV2ApiCall(JSONArray args, CallbackContext callbackContext) {
    mArgs = args;
    mCallbackContext = callbackContext;
  }

  public void run() {
    // Registering before makeApiCall means a response posted while the request is being sent
    // already finds a subscriber.
    sBus.register(this);
    makeApiCall();
    // Arguments a subclass could not parse end the call at once, answered as an error.
    if(mSetupError) {
      mApiError = true;
    }
    int tries = 0;
    // Subclasses that set mModel synchronously, for example from a fresh cache, skip the loop
    // entirely, as do those that answered their own error.
    while(null == mModel && !mApiError && !mCallbackContext.isFinished()) {
      // On the tenth pass the error flag is set; the loop still sleeps once more and then exits,
      // giving about 20 s in total.
      tries++;
      if(tries == MAX_TRIES) {
        mApiError = true;
      }

      try {
        Thread.sleep(2000);
      } catch(InterruptedException e) {
      }
    }

    // Unregistered before answering so that later bus events no longer reach this finished call.
    sBus.unregister(this);
    if(!mCallbackContext.isFinished()) {
      returnCallbackData();
    }
  }

  abstract void makeApiCall();

  abstract void returnCallbackData();

  protected void receiveApiError(ResponseError error) {
    mApiError = true;
    mResponseError = error;
  }

  /**
   * Returns an empty object when no ResponseError was received, e.g. after a timeout or a local
   * lookup failure.
   */
  protected JSONObject getErrorJson() {
    JSONObject error = new JSONObject();

    if(mResponseError != null) {
      try {
        error.put(ERROR_CODE, mResponseError.getErrorCode());
        error.put(AUTH_ERROR, mResponseError.isAuthError());
        error.put(NETWORK_ERROR, mResponseError.isNetworkError());
      } catch(JSONException e) {
        e.printStackTrace();
      }
    }

    return error;
  }

  /**
   * Subclasses call this first in makeApiCall. When the user is not signed in, it records an auth
   * failure so that getErrorJson reports it, and run answers without waiting.
   */
  protected boolean returnIfNotAuthenticated() {
    if(!EventBusApi.getInstance().isAuthenticated()) {
      mResponseError = new ResponseError(new AuthFailureError(), EmptyResponse.class);
      mApiError = true;
      return true;
    } else {
      return false;
    }
  }
}
