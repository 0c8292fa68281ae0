/*
 * Holds an app's configuration as two parts: a set of feature flags and the settings for each
 * flagged area.
 */
package com.brareno.android.api.models.v2;

public class AppConfiguration extends Model {
    public AppConfigurationFeatures features;
    public AppConfigurationSettings settings;
}
