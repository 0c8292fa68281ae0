/*
 * Cancels occurrences of a recurring event with a PUT for the event id. The team id, change range
 * and change day come from the first argument object, and an empty JSON object is set as the
 * payload. The outcome comes back on the bus as an EventResponse or a ResponseError, which
 * BaseV2ApiCall.run waits for before returnCallbackData answers.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EventResponse;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelRecurringEvent extends BaseV2ApiCall {
  public CancelRecurringEvent(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    JSONObject jsonObject = null;
    try {
      jsonObject = mArgs.getJSONObject(0);

      EventApiParams params = new EventApiParams();
      params.team_id = String.valueOf(jsonObject.getInt("team_id"));
      params.$id = String.valueOf(jsonObject.getInt("event_id"));
      // change_range and change_day are passed through as strings without checks; a missing key
      // throws and ends in the parse-error callback.
      params.change_range = jsonObject.getString("change_range");
      params.change_day = jsonObject.getString("change_day");
      params.setSportsVersionV1();
      params.setPayload(new JSONObject());

      ApiEndPointManager endPointManager = new ApiEndPointManager();
      endPointManager.put(params);
    } catch(JSONException e) {
      SNLog.e(this, "Exception parsing json in callback: ", e);
      // The error callback is sent here; run then neither waits nor calls back again.
      mCallbackContext.error("Exception parsing json, can't call api");
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      // Failures are reported as a plain message, not the structured error JSON some other calls
      // build.
      mCallbackContext.error("Api error");
    } else {
      mCallbackContext.success(sGson.toJson(mModel, EventResponse.class));
    }
  }

  @Subscribe
  public void receiveEventResponse(EventResponse response) {
    mModel = response;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
