/*
 * Fetches alert preferences for one roster player, identified by roster_id in the first argument
 * object. The player is looked up in the roster already held by TeamManager. Its persona and
 * organization ids fill the request, which is scoped to an Organization context. BaseV2ApiCall.run
 * then waits until receiveAlertPreferences stores the collection or receiveApiError flags a
 * failure, and returnCallbackData answers the JavaScript callback.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.AlertPreferencesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.AlertPreferenceCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.utils.TeamManager;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertPreferences extends BaseV2ApiCall {

  private static final String CONTEXT_TYPE = "Organization";

  public AlertPreferences(final JSONArray args, final CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    AlertPreferencesApiParams params = new AlertPreferencesApiParams(EmptyResponse.class,
        AlertPreferenceCollection.class);
    params.useCollectionModel();

    try {
      JSONObject jsonObject = mArgs.getJSONObject(0);
      // The id is turned into its decimal string, e.g. 42 into "42", because the lookup below
      // matches it with String.equals against p.id.
      String rosterId = String.valueOf(jsonObject.getInt("roster_id"));
      TeamManager manager = TeamManager.getInstance();
      List<RosterPlayer> roster = manager.getRoster();

      RosterPlayer player = null;

      for(RosterPlayer p : roster) {
        if(rosterId.equals(p.id)) {
          player = p;
          break;
        }
      }

      // No match, which includes an empty roster, flags an error, so run answers at once.
      // mResponseError stays null, so the error JSON sent is an empty object.
      if(player == null) {
        SNLog.e(this, "Couldn't find roster player");
        mApiError = true;
        return;
      }
      // The request takes a list of persona ids; only this player's id is put in it.
      ArrayList<String> persona_id = new ArrayList<String>();
      persona_id.add(String.valueOf(player.persona_id));
      params.persona_id = persona_id;
      params.context_type = CONTEXT_TYPE;
      params.context_id = String.valueOf(player.org_id);
      params.find_or_create = "1";

      ApiEndPointManager endPointManager = new ApiEndPointManager();
      endPointManager.get(params);
    } catch(JSONException e) {
      SNLog.e(this, "Error getting JSON args: ", e);
      mApiError = true;
    } catch(Exception e) {
      SNLog.e(this, "Unknown error: ", e);
      mApiError = true;
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      mCallbackContext.error(getErrorJson());
    } else {
      // The concrete collection type is given to Gson because mModel is declared only as the base
      // Model type.
      mCallbackContext.success(sGson.toJson(mModel, AlertPreferenceCollection.class));
    }
  }

  @Subscribe
  public void receiveAlertPreferences(AlertPreferenceCollection prefs) {
    mModel = prefs;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
