/*
 * Holds app settings that Gson fills from JSON by matching each field name; a key missing from the
 * JSON leaves its field null.
 */
package com.brareno.android.utils;

public class AppConfiguration {

    public String flurry_key;

    public String APP_NAME;

    public String user_service_oauth_identifier_stage;

    public String user_service_oauth_secret_stage;

    public String user_service_oauth_identifier_prod;

    public String user_service_oauth_secret_prod;

    public String google_analytics_property_ids;

}
