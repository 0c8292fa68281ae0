/*
 * Holds one internal app name string under the provisioning settings of its owning configuration.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationMobileProvision {
    final AppConfiguration owner;

    public String internal_app_name;

    public AppConfigurationMobileProvision(AppConfiguration owner) {
        this.owner = owner;
    }
}
