package com.brareno.android.api.models.v2;

/**
 * OAuth token response. expires_at is the access token's expiry in seconds since the epoch.
 */
public class Login {
    public String access_token;
    /**
     * Seconds since the epoch, as Api.setUserTokenCredentials expects for expiresAt.
     */
    public int expires_at;
    public String refresh_token;
}
