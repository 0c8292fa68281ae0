/*
 * Fetches the signed-in user's invitations for one event occurrence, given event_id and event_date
 * in the first argument object. An unauthenticated user gets an auth error without any request
 * being sent. Otherwise the GET result comes back on the bus as an EventInvitationCollection.
 * Errors are answered with the structured JSON from getErrorJson, so the caller can tell auth and
 * network failures apart.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.MyEventInvitationsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInvitations extends BaseV2ApiCall {
  public MyInvitations(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    if(returnIfNotAuthenticated()) {
      return;
    }

    JSONObject jsonObject = null;
    try {
      jsonObject = mArgs.getJSONObject(0);
      MyEventInvitationsApiParams params =
          new MyEventInvitationsApiParams();

      params.event_id = String.valueOf(jsonObject.getInt("event_id"));
      // The key read is event_date, but it fills params.date; both keys are required, and either
      // one missing throws.
      params.date = jsonObject.getString("event_date");

      params.setSportsVersionV1();
      ApiEndPointManager endPointManager = new ApiEndPointManager();
      endPointManager.get(params);
    } catch(JSONException e) {
      SNLog.e(this, "Exception parsing intent in callback: ", e);
      // mSetupError ends the call at once with an error.
      mSetupError = true;
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      mCallbackContext.error(getErrorJson());
    } else {
      mCallbackContext.success(sGson.toJson(mModel, EventInvitationCollection.class));
    }
  }

  @Subscribe
  public void receiveMyEventInvitations(EventInvitationCollection invites) {
    mModel = invites;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
