/*
 * Returns the roster of one team for one season, with both ids required in the first argument
 * object. A cached collection from getIfStale lets run answer at once. Otherwise the
 * RosterPlayerCollection arrives via receiveRosterPlayerCollection. A missing id and an API
 * failure each produce an error callback with a plain message.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterPlayers extends BaseV2ApiCall {

  public RosterPlayers(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    JSONObject jsonObject = null;
    try {
      jsonObject = mArgs.getJSONObject(0);

      RosterPlayersApiParams params =
          new RosterPlayersApiParams();
      // Both ids are read as integers and sent as decimal strings; if either is missing,
      // JSONException is thrown.
      params.team_id = String.valueOf(jsonObject.getInt("team_id"));
      params.season_id = String.valueOf(jsonObject.getInt("season_id"));
      params.setSportsVersionV1();
      params.useCollectionModel();

      ApiEndPointManager endPointManager = new ApiEndPointManager();
      // A non-null return ends the call without any bus event; null leaves run polling for one.
      mModel = endPointManager.getIfStale(params, STALENESS);
    } catch(JSONException e) {
      SNLog.e(this, "Exception parsing intent in callback: ", e);
      // The error callback goes out now; run then neither waits nor calls back again.
      mCallbackContext.error("Exception parsing intent json, can't call api");
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      // No error details are forwarded, even when a ResponseError was received.
      mCallbackContext.error("Api error");
    } else {
      mCallbackContext.success(sGson.toJson(mModel, RosterPlayerCollection.class));
    }
  }

  @Subscribe
  public void receiveRosterPlayerCollection(RosterPlayerCollection players) {
    mModel = players;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
