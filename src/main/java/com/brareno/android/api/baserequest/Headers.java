/*
 * Builds the header map for one request when the object is constructed, from the `Api` singleton's
 * auth state and an `EndPointConfig`'s version flags. An authenticated client gets a Bearer token.
 * Otherwise it gets a client id, a Unix-seconds timestamp, and a key derived from the id, the
 * secret and that same timestamp. Cache-Control is always no-cache. Accept and x-sports-version
 * follow the config. `getHeaders` returns the live map, so later `addHeader`, `removeHeader` or
 * `setContentTypeJson` calls change what a caller already holds.
 */
package com.brareno.android.api.baserequest;

import com.brareno.android.api.Api;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.api.utils.AuthKeyGenerator;
import com.brareno.android.utils.datetime.DateUtils;

import java.util.HashMap;

/**
 * Header fields that are used by Volley network calls.
 */
public class Headers {

    private final Api mApi;

    public final static String KEY_AUTHORIZATION = "Authorization";
    public final static String KEY_CONTENT_TYPE = "Content-Type";

    public final static String KEY_ACCEPT = "Accept";
    public final static String KEY_CACHE_CONTROL = "Cache-Control";

    public final static String KEY_AUTH_CLIENT_ID= "auth-client-id";
    public final static String KEY_AUTH_TIMESTAMP= "auth-timestamp";
    public final static String KEY_AUTH_KEY= "auth-key";
    public final static String KEY_SPORTS_VERSION = "x-sports-version";

    public final static String APPLICATION_JSON = "application/json";
    public final static String NO_CACHE = "no-cache";

    /**
     * Created fresh in the constructor. Callers receive this instance, not a copy.
     */
    private HashMap<String, String> mHeaders;

    // =================================================
    // Constructor
    // =================================================

    public Headers(EndPointConfig endPointConfig) {
        mApi = Api.getInstance();
        setHeaders(endPointConfig);
    }

    // =================================================
    // Public getter setter methods
    // =================================================

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * If the key is absent, the map is left unchanged.
     */
    public void removeHeader(String key) {
        if (mHeaders.containsKey(key)) {
            mHeaders.remove(key);
        }
    }

    /**
     * Content-Type is not set by default. Callers sending a JSON body must call this.
     */
    public void setContentTypeJson() {
        mHeaders.put(KEY_CONTENT_TYPE, APPLICATION_JSON);
    }

    // =================================================
    // Private header setter methods
    // =================================================

    private void setHeaders(EndPointConfig endPointConfig){
        mHeaders = new HashMap<String, String>();

        // Auth state is read once, here. If login or logout happens later, it does not update
        // headers that were already built.
        if (mApi.isAuthenticated()) {
            mHeaders.put(KEY_AUTHORIZATION, "Bearer " + mApi.getToken());
        } else {
            // The same `now` string feeds both the timestamp header and the key, so the two always
            // match. For example, "1700000000" is sent and also hashed.
            String now = Integer.toString(DateUtils.getUnixTimeInSeconds());

            mHeaders.put(KEY_AUTH_CLIENT_ID, mApi.getClientId());
            mHeaders.put(KEY_AUTH_TIMESTAMP, now);
            // The key is generated from the client id, the client secret and `now`.
            mHeaders.put(KEY_AUTH_KEY, AuthKeyGenerator.generateAuthKey2(mApi.getClientId(), mApi.getClientSecret(), now));
        }

        mHeaders.put(KEY_CACHE_CONTROL, NO_CACHE);

        // These checks are independent. If more than one holds, the later `put` wins because the
        // keys are the same. For example, if both the V1 and V2 API checks are true, Accept ends
        // up with the V2 value.
        if (endPointConfig.isV1ApiVersion()) {
            setV1AcceptHeader();
        }

        if (endPointConfig.isV2ApiVersion()) {
            setV2AcceptHeader();
        }

        if (endPointConfig.isV1SportHeader()) {
            setSportVersionV1();
        }

        if (endPointConfig.isV2SportVersion())  {
            setSportVersionV2();
        }
    }

    private void setV2AcceptHeader() {
        // This lists versioned vendor media types first, with plain `application/json` last.
        mHeaders.put(KEY_ACCEPT, "application/vnd.stat-ngin.v2,application/vnd.ngin-api.v2,application/json");
    }

    private void setV1AcceptHeader() {
        mHeaders.put(KEY_ACCEPT, "application/vnd.stat-ngin.v1,application/vnd.ngin-api.v1,application/json");
    }

    private void setSportVersionV2() {
        mHeaders.put(KEY_SPORTS_VERSION, "v2");
    }

    private void setSportVersionV1() {
        mHeaders.put(KEY_SPORTS_VERSION, "v1");
    }

}
