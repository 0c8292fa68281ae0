/*
 * Sends login, Facebook provider login, token refresh, logout, password reset and current-user
 * requests to the login host through the shared Api queue, and handles the answers that arrive on
 * the API bus. Each sender builds a URL from the Api scheme, the login host and a path, attaches a
 * JSON payload and headers, and enqueues a GsonRequest. The @Subscribe handlers then receive
 * Login, ProviderLogin, Logout, Model or ResponseError events and update the Api's session state.
 * Three atomic flags are shared between senders and handlers: two stop a second login or refresh
 * from being queued while one is in flight, and one makes a user-id lookup continue into a profile
 * fetch.
 */
package com.brareno.android.api.loginmanager;

import android.net.Uri;

import com.android.volley.Request;
import com.brareno.android.api.Api;
import com.brareno.android.api.baserequest.GsonRequest;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.UserProfilesApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.Login;
import com.brareno.android.api.models.v2.Logout;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.ProviderLogin;
import com.brareno.android.api.models.v2.ResetPassword;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.brareno.android.api.utils.AuthKeyGenerator;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Subscribe;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager {
    private static final String TAG = LoginManager.class.getSimpleName();

    private static final String PASSWORD = "password";

    private static final String OAUTH_TOKEN_PATH = "oauth/token";
    private static final String OAUTH_ME = "oauth/me";
    private static final String OAUTH_SIGNOUT_PATH = "oauth/sign_out";
    private static final String CLIENT_ID = "client_id";
    private static final String CLIENT_SECRET = "client_secret";
    private static final String GRANT_TYPE = "grant_type";
    private static final String GRANT_TYPE_PASSWORD = PASSWORD;
    private static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    private static final String USERNAME = "username";

    private static final String PROVIDER = "provider";
    private static final String PROVIDER_ACCESS_TOKEN = "provider_access_token";
    private static final String PROVIDER_FACEBOOK = "facebook";
    private static final String PROVIDER_SESSIONS_PATH = "provider_sessions";

    private static final String RESET_PASSWORD = "users/password.json";

    /**
     * Created on the first getInstance call and reused after that, so the bus registration in the
     * constructor happens once.
     */
    private static LoginManager sInstance;

    private final Api mApi;

    /**
     * Set when getUserProfiles queues an oauth/me lookup, and cleared in receiveModel after the
     * profile fetch is retried.
     */
    private AtomicBoolean mRequestingUserId = new AtomicBoolean(false);
    /**
     * Set just before a refresh request is queued, and cleared by receiveLogin or receiveError.
     */
    private AtomicBoolean mRefreshingToken = new AtomicBoolean(false);
    /**
     * Set when a login or Facebook login starts, and cleared by receiveLogin, receiveError or a
     * failure to build the request.
     */
    private AtomicBoolean mPerformingLogin = new AtomicBoolean(false);

    private LoginManager() {
        mApi = Api.getInstance();

        // Registering here is what delivers bus events to the @Subscribe handlers below. Without
        // it, credentials would never be stored and the in-flight flags would never clear.
        ApiBusProvider.getInstance().register(this);
    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }

        return sInstance;
    }

    public void performLogin(String username, String password) {
        // Calls made while a login is in flight are dropped without notice until a Login or
        // ResponseError arrives.
        if (!mPerformingLogin.get()) {
            try {
                mPerformingLogin.set(true);
                String url = new Uri
                        .Builder()
                        .scheme(mApi.getScheme())
                        .authority(mApi.getLoginHost())
                        .path(OAUTH_TOKEN_PATH)
                        .toString();
                // A password-grant body that carries the app's client credentials along with the
                // user's username and password.
                JSONObject payload = new JSONObject();
                payload.put(CLIENT_ID, mApi.getClientId());
                payload.put(CLIENT_SECRET, mApi.getClientSecret());
                payload.put(GRANT_TYPE, GRANT_TYPE_PASSWORD);
                payload.put(USERNAME, username);
                payload.put(PASSWORD, password);

                GsonRequest<Login> request = new GsonRequest<Login>(Request.Method.POST, url, Login.class, payload);
                request.addHeader("Content-Type", "application/json");

                mApi.addRequestToQueue(request, false);
            } catch (UnsupportedOperationException e) {
                // No request was queued, so no bus event will arrive to clear the flag. Resetting
                // it here keeps later logins from being ignored forever.
                mPerformingLogin.set(false);
                SNLog.w(TAG, "Unable to build login Url");
            } catch (JSONException e) {
                mPerformingLogin.set(false);
                SNLog.w(TAG, "Unable to build login payload");
                e.printStackTrace();
            }
        }
    }

    public void performFacebookLogin(String userAccessToken) {
        if (!mPerformingLogin.get()) {
            try {
                mPerformingLogin.set(true);
                String url = new Uri.Builder()
                        .scheme(mApi.getScheme())
                        .authority(mApi.getLoginHost())
                        .path(PROVIDER_SESSIONS_PATH)
                        .toString();

                JSONObject payload = new JSONObject();
                // Sends only the provider name and the Facebook access token. The client is
                // identified through the headers from getHeaders instead of body fields.
                payload.put(PROVIDER, PROVIDER_FACEBOOK);
                payload.put(PROVIDER_ACCESS_TOKEN, userAccessToken);

                GsonRequest<ProviderLogin> request = new GsonRequest<ProviderLogin>(Request.Method.POST, url, ProviderLogin.class, payload);
                request.setHeaders(getHeaders());
                request.addHeader("Content-Type", "application/json");

                mApi.addRequestToQueue(request, false);
            } catch (UnsupportedOperationException e) {
                mPerformingLogin.set(false);
                SNLog.w(TAG, "Unable to build login Url");
            } catch (JSONException e) {
                mPerformingLogin.set(false);
                SNLog.w(TAG, "Unable to build FB login payload");
                e.printStackTrace();
            }
        }
    }

    public void refreshOAuthToken() {
        // Runs only when there is a session and no refresh is pending. The flag is set only after
        // the request is built, so a build failure leaves nothing to reset.
        if (mApi.isAuthenticated() && !mRefreshingToken.get()) {
            try {
                String url = new Uri.Builder()
                        .scheme(mApi.getScheme())
                        .authority(mApi.getLoginHost())
                        .path(OAUTH_TOKEN_PATH)
                        .toString();
                JSONObject payload = new JSONObject();
                payload.put(CLIENT_ID, mApi.getClientId());
                payload.put(CLIENT_SECRET, mApi.getClientSecret());
                payload.put(GRANT_TYPE, GRANT_TYPE_REFRESH_TOKEN);
                // The string "refresh_token" is both the grant_type value and the body key that
                // carries the stored refresh token.
                payload.put(GRANT_TYPE_REFRESH_TOKEN, mApi.getRefreshToken());

                GsonRequest<Login> request = new GsonRequest<Login>(Request.Method.POST, url, Login.class, payload);
                // IMMEDIATE lets Volley dispatch the refresh ahead of requests queued at lower
                // priority.
                request.setPriority(Request.Priority.IMMEDIATE);
                request.setHeaders(getHeaders());
                request.addHeader("Content-Type", "application/json");

                mRefreshingToken.set(true);
                mApi.addRequestToQueue(request, false);
            } catch (UnsupportedOperationException e) {
                SNLog.w(TAG, "Unable to build refresh Url");
            } catch (JSONException e) {
                SNLog.w(TAG, "Unable to build refresh payload");
                e.printStackTrace();
            }
        }
    }

    /**
     * Local session state is not cleared here. That happens in receiveLogout once the server's
     * Logout response arrives, so a failed sign-out leaves the session in place.
     */
    public void performLogout() {
        if (mApi.isAuthenticated()) {
            String url = buildUrl(OAUTH_SIGNOUT_PATH);
            if (url != null) {
                GsonRequest<Logout> request = new GsonRequest<Logout>(Request.Method.GET, url, Logout.class, new JSONObject());
                request.setHeaders(getHeaders());

                mApi.addRequestToQueue(request);
            }
        }
    }

    /**
     * With a session, sends a bearer token. Without one, sends the client id, the current Unix
     * time in seconds, and an auth-key computed from the client id, secret and that same timestamp
     * string, so the key matches the header value it is checked against.
     */
    private HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();

        if (mApi.isAuthenticated()) {
            headers.put("Authorization", "Bearer " + mApi.getToken());
        } else {
            String timestamp = Integer.toString(DateUtils.getUnixTimeInSeconds());
            headers.put("auth-client-id", mApi.getClientId());
            headers.put("auth-timestamp", timestamp);
            headers.put("auth-key", AuthKeyGenerator.generateAuthKey2(mApi.getClientId(), mApi.getClientSecret(), timestamp));
        }

        headers.put("Accept", "application/json");

        return headers;
    }

    /**
     * Returns null when there is no session or the user id is not yet known. In the second case it
     * queues oauth/me and sets mRequestingUserId, so receiveModel calls back here once the id is
     * stored. Otherwise it returns whatever getIfStale gives for maxAge.
     */
    public UserProfileCollection getUserProfiles(int maxAge) {
        UserProfileCollection collection = null;

        if (mApi.isAuthenticated()) {
            if (mApi.getUserId() <= 0) {
                String url = buildUrl(OAUTH_ME);

                if (url != null) {
                    mRequestingUserId.set(true);

                    GsonRequest<Model> request = new GsonRequest<Model>(Request.Method.GET, url, Model.class);
                    request.setHeaders(getHeaders());

                    mApi.addRequestToQueue(request);
                }
            } else {
                ApiEndPointManager<UserProfilesApiParams> apiEndPoint = new ApiEndPointManager<UserProfilesApiParams>();

                UserProfilesApiParams params = new UserProfilesApiParams();
                collection = (UserProfileCollection) apiEndPoint.getIfStale(params, maxAge);
            }
        }

        return collection;
    }

    /**
     * Uses maxAge 0. This is also the overload receiveModel uses, so a retried fetch ignores the
     * caller's original maxAge.
     */
    public UserProfileCollection getUserProfiles() {
        return getUserProfiles(0);
    }

    public void performResetPassword(String email) {
        String url;
        try {
            url = new Uri
                    .Builder()
                    .scheme(mApi.getScheme())
                    .authority(mApi.getLoginHost())
                    .path(RESET_PASSWORD)
                    .toString();
        } catch (UnsupportedOperationException e) {
            SNLog.w(TAG, "Unable to build url");
            return;
        }

        // Builds a body shaped {"user":{"email":...}}. On failure the method returns without
        // queuing anything.
        JSONObject payload = new JSONObject();
        JSONObject userPayload = new JSONObject();
        try {
            userPayload.put("email", email);
            payload.put("user", userPayload);
        } catch (JSONException e) {
            SNLog.e(this, "Exception creating reset password payload", e);
            return;
        }
        GsonRequest<ResetPassword> request = new GsonRequest<ResetPassword>(Request.Method.POST, url, ResetPassword.class, payload);
        request.setHeaders(getHeaders());
        mApi.addRequestToQueue(request);
    }

    /**
     * Returns null when the builder throws. performLogout and getUserProfiles check for null and
     * then skip the request.
     */
    private String buildUrl(String path) {
        String url;

        try {
            url = new Uri
                    .Builder()
                    .scheme(mApi.getScheme())
                    .authority(mApi.getLoginHost())
                    .path(path)
                    .toString();
        } catch (UnsupportedOperationException e) {
            SNLog.w(TAG, "Unable to build url");
            url = null;
        }

        return url;
    }

    //region bus
    @Subscribe
    public void receiveLogin(Login login) {
        SNLog.v(TAG, "Received Login");

        // A Login answers both a password login and a refresh, so storing the tokens and clearing
        // both flags covers either case.
        mApi.setUserTokenCredentials(login.access_token, login.expires_at, login.refresh_token);
        mRefreshingToken.set(false);
        mPerformingLogin.set(false);
    }

    /**
     * Gets called when we receive a {@link ProviderLogin} from the server
     */
    @Subscribe
    public void receiveProviderLogin(ProviderLogin providerLogin) {
        // Re-posts the nested token_response on the bus, so its handling is left to whichever
        // subscriber takes that type.
        ApiBusProvider.getInstance().post(providerLogin.result.token_response);
    }

    @Subscribe
    public void receiveLogout(Logout logout) {
        // Clears the local session only after the server has confirmed sign-out.
        mApi.setAuthenticated(false);
        mApi.clear();
    }

    @Subscribe
    public void receiveModel(Model model) {
        // Sets the id only if none is known, so an existing positive id is never overwritten.
        if (mApi.getUserId() <= 0) {
            mApi.setUserId(model.getCurrentUserId());
        }

        // The retry now takes the profile branch if the stored id is positive. The flag is cleared
        // after the call, so if the id is still not positive, the re-queued oauth/me answer will
        // not trigger another retry.
        if (mRequestingUserId.get()) {
            getUserProfiles();

            mRequestingUserId.set(false);
        }
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        // The session is dropped only when a refresh is pending, the error is not a network error,
        // and the failed request expected a Login. A network failure keeps the tokens, so a later
        // refresh can try again.
        if (!responseError.isNetworkError()) {
            if (mRefreshingToken.get()) {
                if (responseError.getExpectedResponseClass().equals(Login.class)) {
                    mApi.clear();
                    mApi.setAuthenticated(false);
                }
            }
        }

        // Any error clears both flags, even one from an unrelated request, which unblocks the next
        // login or refresh.
        mRefreshingToken.set(false);
        mPerformingLogin.set(false);

    }
    //endregion
}
