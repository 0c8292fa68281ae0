/*
 * Groups the five per-area settings objects of one configuration, and each field shares its name
 * with a boolean flag in AppConfigurationFeatures. The constructor sets only the owner, so every
 * field starts null until something fills it.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationSettings {
    final AppConfiguration owner;

    public AppConfigurationMobileBuild mobile_build;
    public AppConfigurationMobileProvision mobile_provision;
    public AppConfigurationMobileAndroidBuild mobile_android_build;
    public AppConfigurationMobileAndroidProvision mobile_android_provision;
    public AppConfigurationMobileRuntime mobile_runtime;

    public AppConfigurationSettings(AppConfiguration owner) {
        this.owner = owner;
    }
}
