/*
 * Requests feature instances, optionally filtered by the organization_id in the first argument
 * object. getIfStale may hand back a model synchronously, in which case run answers without
 * waiting. Otherwise the collection arrives through receiveFeatureInstances, or an error through
 * receiveApiError.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.FeatureInstanceApiParam;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.FeatureInstanceCollection;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureInstances extends BaseV2ApiCall {
  public FeatureInstances(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    JSONObject jsonObject = null;
    try {
      jsonObject = mArgs.getJSONObject(0);

      FeatureInstanceApiParam params = new FeatureInstanceApiParam();
      // A missing organization_id leaves the filter unset instead of failing; a non-integer value
      // still throws JSONException.
      if(jsonObject.has("organization_id")) params.organization_id = String.valueOf(jsonObject.getInt("organization_id"));
      params.setSportsVersionV1();

      ApiEndPointManager endPointManager = new ApiEndPointManager();
      // A null return means no usable result yet, so run waits for the bus handler to fill mModel.
      mModel = endPointManager.getIfStale(params, STALENESS);
    } catch(JSONException e) {
      SNLog.e(this, "Exception parsing json in callback: ", e);
      // Answering here finishes the callback, so run neither waits nor answers again.
      mCallbackContext.error("Exception parsing json, can't call api");
    }
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      mCallbackContext.error("Api error");
    } else {
      mCallbackContext.success(sGson.toJson(mModel, FeatureInstanceCollection.class));
    }
  }

  @Subscribe
  public void receiveFeatureInstances(FeatureInstanceCollection instances) {
    mModel = instances;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
