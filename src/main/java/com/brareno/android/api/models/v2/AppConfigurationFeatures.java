/*
 * Carries five boolean switches. Each one has the same name as a settings field in
 * AppConfigurationSettings.
 */
package com.brareno.android.api.models.v2;

public class AppConfigurationFeatures {
    /**
     * The configuration this object belongs to, fixed when the object is constructed.
     */
    final AppConfiguration owner;

    public boolean mobile_android_build;
    public boolean mobile_android_provision;
    public boolean mobile_build;
    public boolean mobile_provision;
    public boolean mobile_runtime;

    public AppConfigurationFeatures(AppConfiguration owner) {
        this.owner = owner;
    }
}
