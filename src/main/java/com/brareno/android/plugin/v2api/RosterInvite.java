/*
 * Cancels, resends or sends a roster invite, depending on the mode fixed at construction. The mode
 * selects DELETE, GET or POST, and the invite id from the first argument object goes into the
 * request when present. The RosterInviteResponse or ResponseError arrives through the bus while
 * BaseV2ApiCall.run waits.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.RosterOrphanInviteApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.RosterInviteResponse;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterInvite extends BaseV2ApiCall {
  /**
   * Only these three values are handled; any other mode sends no request, so run polls until the
   * ten-try timeout and answers with an error.
   */
  public static final int MODE_CANCEL = -1, MODE_RESEND = 2, MODE_SEND = 1;
  private final int mMode;

  public RosterInvite(JSONArray args, int mode, CallbackContext callbackContext) {
    super(args, callbackContext);
    mMode = mode;
  }

  @Override
  void makeApiCall() {
    RosterOrphanInviteApiParams params = new RosterOrphanInviteApiParams();
    JSONObject jsonObject = null;
    try {
      jsonObject = mArgs.getJSONObject(0);

      // An absent invite_id leaves the id unset; a non-integer value throws JSONException.
      if(jsonObject.has("invite_id")) {
        params.$invite_id = String.valueOf(jsonObject.getInt("invite_id"));
      }

      params.setSportsVersionV1();
      ApiEndPointManager endPointManager = new ApiEndPointManager();

      switch(mMode) {
        case MODE_CANCEL:
          endPointManager.delete(params);
          break;
        case MODE_SEND:
          // For a send, the whole argument object becomes the request body.
          params.setPayload(jsonObject);
          endPointManager.post(params);
          return;
        case MODE_RESEND:
          endPointManager.get(params);
          break;
        default:
      }
    } catch(JSONException e) {
      SNLog.e(this, "Exception parsing json in callback: ", e);
      // A parse failure flags mSetupError, which run turns into an immediate error callback.
      mSetupError = true;
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      mCallbackContext.error("Api error");
    } else {
      mCallbackContext.success(sGson.toJson(mModel, RosterInviteResponse.class));
    }
  }

  @Subscribe
  public void receiveResponse(RosterInviteResponse response) {
    mModel = response;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
