/*
 * Fetches a single team by team_id, using the cached result when getIfStale returns one. Otherwise
 * the TeamResponse comes back on the bus to receiveTeamResponse, and BaseV2ApiCall.run delivers it
 * as JSON.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.TeamsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.TeamResponse;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamShow extends BaseV2ApiCall {

  /**
   * Shadows the base constant, so this call passes 60 instead of 120 to getIfStale.
   */
  private static final int STALENESS = 60;

  public TeamShow(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    TeamsApiParams params = new TeamsApiParams();
    JSONObject jsonObject = null;
    try {
      jsonObject = mArgs.getJSONObject(0);

      // Without team_id the id stays unset, and the request is still sent.
      if(jsonObject.has("team_id")) {
        params.$team_id = String.valueOf(jsonObject.getInt("team_id"));
      }

      params.setSportsVersionV1();
      ApiEndPointManager endPointManager = new ApiEndPointManager();
      mModel = endPointManager.getIfStale(params, STALENESS);
    } catch(JSONException e) {
      SNLog.e(this, "Exception parsing json in callback: ", e);
      // A parse failure ends the call at once with an error callback through run.
      mSetupError = true;
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      mCallbackContext.error("Api error");
    } else {
      mCallbackContext.success(sGson.toJson(mModel, TeamResponse.class));
    }
  }

  @Subscribe
  public void receiveTeamResponse(TeamResponse team) {
    mModel = team;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
