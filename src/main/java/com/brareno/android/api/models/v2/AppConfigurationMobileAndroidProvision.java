/*
 * Holds two Android provisioning strings for one owning configuration: an application id and a
 * store suffix.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationMobileAndroidProvision {
    final AppConfiguration owner;

    public String application_id;
    public String play_store_suffix;

    public AppConfigurationMobileAndroidProvision(AppConfiguration owner) {
        this.owner = owner;
    }
}
