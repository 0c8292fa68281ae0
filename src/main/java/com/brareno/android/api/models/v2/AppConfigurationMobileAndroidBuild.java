/*
 * Holds OAuth client credentials for Android builds: one id and secret pair for production and one
 * for staging. The object stays tied to its owning configuration.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationMobileAndroidBuild {
    final AppConfiguration owner;

    public String oauth_id;
    public String oauth_secret;
    public String staging_oauth_id;
    public String staging_oauth_secret;

    public AppConfigurationMobileAndroidBuild(AppConfiguration owner) {
        this.owner = owner;
    }
}
