/*
 * Holds shared build strings for one configuration: an organization id, a full app name and a
 * short app name.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationMobileBuild {
    final AppConfiguration owner;

    public String organization_id;
    public String app_name;
    public String app_short_name;

    public AppConfigurationMobileBuild(AppConfiguration owner) {
        this.owner = owner;
    }
}
