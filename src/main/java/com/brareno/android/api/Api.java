/*
 * Holds, in static fields shared by every instance, the application context, one Volley request
 * queue, one lazily built Gson and a preferences store with the signed-in user's credentials.
 * setContext must run first, because the queue, the store and every host or client-id lookup read
 * fields that only initWithContext fills. Access and refresh tokens are stored encrypted, and the
 * expiry and user id as plain ints. Each host and client credential is picked by comparing the
 * api_server_type string resource with "staging". A sign-in state change is written to the store
 * before it is posted on the API bus.
 */
package com.brareno.android.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.deserializers.ContextModelDeserializer;
import com.brareno.android.api.deserializers.DateTimeDeserializer;
import com.brareno.android.api.deserializers.FeedItemDeserializer;
import com.brareno.android.api.deserializers.LocalDateDeserializer;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.ContextModel;
import com.brareno.android.api.models.v2.FeedItem;
import com.brareno.android.api.serializers.ContextModelSerializer;
import com.brareno.android.api.serializers.DateTimeSerializer;
import com.brareno.android.api.serializers.FeedItemSerializer;
import com.brareno.android.api.serializers.LocalDateSerializer;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.prefs.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Base of the event-bus and Rx APIs: the hosts and client credentials, the signed-in user's
 * token, and the request queue. The state is static, so every instance sees the same user.
 */
public class Api {
    /**
     * isStaging needs an exact, case-sensitive match with this; any other server type picks the
     * production hosts and credentials.
     */
    private static final String SERVER_TYPE_STAGING = "staging";
    /** The token is refreshed once less than this many seconds of it are left. */
    private static final int REFRESH_MARGIN_SECONDS = 5 * 60;

    /**
     * Preference keys in sStorageHelper; clear resets the token, refresh token, expiry and user
     * id, and only setAuthenticated writes KEY_AUTHENTICATED.
     */
    private static final String KEY_AUTHENTICATED = "KEY_AUTHENTICATED";
    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN";
    private static final String KEY_EXPIRES_AT = "KEY_EXPIRES_AT";
    private static final String KEY_USER_ID = "KEY_USER_ID";

    /**
     * Built on the first getGson call and reused after that.
     */
    private static Gson sGson;
    /**
     * Application context, so this static field never holds an activity; the host, scheme and
     * client lookups read resources through it.
     */
    private static Context sContext;
    private static RequestQueue sRequestQueue;
    /**
     * Protected so that subclasses read and write the same store.
     */
    protected static SharedPreferencesHelper sStorageHelper;

    /**
     * The one instance that setContext sets up, whose clear also empties the API caches.
     */
    public static Api getInstance() {
        // Api's own static state is set up through the EventBusApi subclass, which setContext also
        // uses.
        return EventBusApi.getInstance();
    }

    /**
     * Must be called once, before any request, with the application context.
     */
    public static void setContext(Context context) {
        Api api = EventBusApi.getInstance();
        // Passing the application context keeps the static fields from holding the caller, such as
        // an activity.
        api.initWithContext(context.getApplicationContext());
    }

    protected void initWithContext(Context context) {
        sContext = context;
        // The preferences file is named by the prefs_name string resource.
        sStorageHelper = new SharedPreferencesHelper(context.getString(R.string.prefs_name), context);
        sRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The Gson that reads and writes the API's models, dates and polymorphic types.
     */
    public static Gson getGson() {
        if (sGson == null) {
            // Each of the four types gets a deserializer for reading and a serializer for writing.
            sGson = new GsonBuilder()
                    .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                    .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
                    .registerTypeAdapter(LocalDate.class, new LocalDateDeserializer())
                    .registerTypeAdapter(LocalDate.class, new LocalDateSerializer())
                    .registerTypeAdapter(ContextModel.class, new ContextModelDeserializer())
                    .registerTypeAdapter(ContextModel.class, new ContextModelSerializer())
                    .registerTypeAdapter(FeedItem.class, new FeedItemDeserializer())
                    .registerTypeAdapter(FeedItem.class, new FeedItemSerializer())
                    .create();
        }
        return sGson;
    }

    public void addRequestToQueue(Request<?> request) {
        // Volley may cache the response unless the two-argument form says otherwise.
        addRequestToQueue(request, true);
    }

    /**
     * @param shouldCache whether Volley may keep the response in its own cache.
     */
    public void addRequestToQueue(Request<?> request, boolean shouldCache) {
        // Set before add, because the queue reads the flag once the request is queued.
        request.setShouldCache(shouldCache);
        sRequestQueue.add(request);
    }

    /**
     * Forgets the signed-in user's credentials.
     */
    public void clear() {
        // After clear the expiry is 0, so isTokenTimeToRefresh returns true from then on.
        sStorageHelper.setEncryptedString(KEY_TOKEN, null);
        sStorageHelper.setEncryptedString(KEY_REFRESH_TOKEN, null);
        sStorageHelper.setInt(KEY_EXPIRES_AT, 0);
        sStorageHelper.setInt(KEY_USER_ID, 0);
    }

    /**
     * Stops the request queue.
     */
    public void shutdown() {
        sRequestQueue.stop();
    }

    public void purgeStaleDbRecords() {
    }

    public boolean isAuthenticated() {
        return sStorageHelper.getBool(KEY_AUTHENTICATED);
    }

    public void setAuthenticated(boolean authenticated) {
        // Stored before the post, so a subscriber that calls isAuthenticated sees the new value.
        sStorageHelper.setBool(KEY_AUTHENTICATED, authenticated);
        ApiBusProvider.getInstance().post(new AuthenticationStateChanged(authenticated));
    }

    /**
     * Keeps a new token (encrypted) and marks the user signed in.
     *
     * @param expiresAt when the token expires, in seconds since the epoch.
     */
    public void setUserTokenCredentials(String token, int expiresAt, String refreshToken) {
        // The credentials are written before setAuthenticated posts its event, so subscribers can
        // read the new token.
        sStorageHelper.setEncryptedString(KEY_TOKEN, token);
        sStorageHelper.setEncryptedString(KEY_REFRESH_TOKEN, refreshToken);
        sStorageHelper.setInt(KEY_EXPIRES_AT, expiresAt);
        setAuthenticated(true);
    }

    public boolean isTokenTimeToRefresh() {
        // With expiresAt 1,000,000 this turns true from 999,700 onward; with the 0 that clear
        // leaves, it is always true.
        return DateUtils.getUnixTimeInSeconds() >= sStorageHelper.getInt(KEY_EXPIRES_AT) - REFRESH_MARGIN_SECONDS;
    }

    public String getToken() {
        return sStorageHelper.getEncryptedString(KEY_TOKEN);
    }

    public String getRefreshToken() {
        return sStorageHelper.getEncryptedString(KEY_REFRESH_TOKEN);
    }

    public int getUserId() {
        return sStorageHelper.getInt(KEY_USER_ID);
    }

    public void setUserId(int userId) {
        sStorageHelper.setInt(KEY_USER_ID, userId);
    }

    public String getClientId() {
        ConfigurationManager config = ConfigurationManager.getInstance(sContext);
        // Staging and production each have their own client id in the configuration.
        return isStaging() ? config.getStagingOauthId() : config.getOauthId();
    }

    public String getClientSecret() {
        ConfigurationManager config = ConfigurationManager.getInstance(sContext);
        return isStaging() ? config.getStagingOauthSecret() : config.getOauthSecret();
    }

    public String getScheme() {
        return sContext.getString(R.string.api_scheme);
    }

    public String getHost() {
        return sContext.getString(isStaging() ? R.string.api_host_staging : R.string.api_host_production);
    }

    public String getLoginHost() {
        return sContext.getString(isStaging() ? R.string.api_login_host_staging : R.string.api_login_host_production);
    }

    public String getMockHost() {
        return sContext.getString(R.string.api_mock_host);
    }

    public String getHostUrl() {
        // The scheme, then "://", then the host, with no trailing slash or path.
        return getScheme() + "://" + getHost();
    }

    private static boolean isStaging() {
        return SERVER_TYPE_STAGING.equals(sContext.getString(R.string.api_server_type));
    }
}
