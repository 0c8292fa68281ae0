/*
 * Fetches the teams of the signed-in user. It takes no arguments, checks authentication, sends a
 * GET, and lets BaseV2ApiCall.run wait for the TeamCollection or an error from the bus.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.MyTeamsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.TeamCollection;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class MyTeams extends BaseV2ApiCall {
  public MyTeams(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    if(returnIfNotAuthenticated()) {
      return;
    }

    MyTeamsApiParams params = new MyTeamsApiParams();
    params.setSportsVersionV1();

    ApiEndPointManager endPointManager = new ApiEndPointManager();
    // Nothing is returned here; the result reaches mModel only through receiveMyTeams on the bus.
    endPointManager.get(params);
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      // The error JSON carries the code and the auth and network flags when a ResponseError was
      // received, including the one set by the authentication check.
      mCallbackContext.error(getErrorJson());
    } else {
      mCallbackContext.success(sGson.toJson(mModel, TeamCollection.class));
    }
  }

  @Subscribe
  public void receiveMyTeams(TeamCollection teams) {
    mModel = teams;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
