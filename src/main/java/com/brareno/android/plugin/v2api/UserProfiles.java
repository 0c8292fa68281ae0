/*
 * Returns the signed-in user's profiles and reads no arguments. After the authentication check,
 * LoginManager supplies the collection; if it has none yet, run waits for receiveUserProfile from
 * the bus.
 */
package com.brareno.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.squareup.eventbus.Subscribe;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class UserProfiles extends BaseV2ApiCall {
  public UserProfiles(JSONArray args, CallbackContext callbackContext) {
    super(args, callbackContext);
  }

  @Override
  void makeApiCall() {
    if(returnIfNotAuthenticated()) {
      return;
    }

    // A non-null result is answered at once; null keeps run polling until the timeout.
    mModel = LoginManager.getInstance().getUserProfiles(STALENESS);
  }

  @Override
  void returnCallbackData() {
    if(mApiError) {
      mCallbackContext.error(getErrorJson());
    } else {
      mCallbackContext.success(sGson.toJson(mModel, UserProfileCollection.class));
    }
  }

  @Subscribe
  public void receiveUserProfile(UserProfileCollection profiles) {
    mModel = profiles;
  }

  @Override
  @Subscribe
  public void receiveApiError(ResponseError error) {
    super.receiveApiError(error);
  }
}
