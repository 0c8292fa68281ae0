package com.brareno.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.utils.file.FileUtil;
import com.brareno.android.utils.logging.SNLog;
import com.tstmedia.ngin.push.PushRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a singleton class to read application configuration settings from the application configuration json file.
 */
public final class ConfigurationManager {

    private static final String ASSET_CONFIG_FILENAME = "app_config.json";
    private static final String FLAGSHIP_APP_NAME = "ngin";
    private static final String GOOGLE_PROJECT_ID = "GCM_SENDER_ID_PLACEHOLDER";

    private static String sJson;

    private static ConfigurationManager sInstance;
    private Context mContext;

    /**
     * POJO for app configuration
     */
    private AppConfiguration mAppConfiguration;
    /**
     * Preferences helper for storing user info
     */
    private static UserPreferences sUserPreferences;


    /**
     * Builds UserPreferences first, then reads the configuration and registers the push project
     * id, so a single getInstance call leaves everything ready.
     */
    private ConfigurationManager(Context context) {
        mContext = context;
        sUserPreferences = UserPreferences.getInstance(mContext);
        initConfiguration();
    }

    /**
     * Gets the instance of ConfigurationManager
     *
     * @param context App context
     * @return the instance of the ConfigurationManager
     */
    public static ConfigurationManager getInstance(Context context) {
        // This lazy check is not synchronized, so concurrent first calls from different threads
        // could each build an instance.
        if( sInstance == null ) {
            sInstance = new ConfigurationManager(context);
        }
        return sInstance;
    }

    private void initConfiguration() {

        // The literal is empty, so this branch always reads from assets and the else branch never
        // runs.
        if (TextUtils.isEmpty("")) {
            // reading from assets
            readConfigFromAssets();
        } else {
            readConfigFromJsonString("");
        }
        // set google cloud messaging project id
        PushRegistrar push = new PushRegistrar(mContext);
        // Runs even when reading or parsing the configuration failed.
        push.setProjectId(GOOGLE_PROJECT_ID);
    }

    // TODO add reading from additional sources?
    private void readConfigFromAssets() {
        // The JSON text is kept in a static field, so it outlives this instance.
        sJson = FileUtil.readAssetsFile(mContext, ASSET_CONFIG_FILENAME);
        // On an empty or missing file the error is only logged and mAppConfiguration stays null.
        if (TextUtils.isEmpty(sJson)) {
            SNLog.e(this, "Reading configuration json file");
        } else {
            readConfigFromJsonString(sJson);
        }
    }

    private void readConfigFromJsonString(String json) {
        Gson gson = new Gson();
        try {
            // Gson returns null for empty input, so mAppConfiguration can still be null after this
            // call without throwing.
            mAppConfiguration = gson.fromJson(json, AppConfiguration.class);
        } catch (JsonSyntaxException je) {
            // A parse failure is logged and swallowed, which leaves mAppConfiguration at its
            // previous value, null on first load.
            SNLog.e(this, "parsing app configuration from json string");
        }
    }

    /**
     * Gets the google analytics info
     *
     * @return All of the google analytics properties ids
     */
    public List<String> getGoogleAnalyticsPropertyIds() {
        List<String> googleAnalyticsPropertyIds = new ArrayList<String>();
        // The field is read before getAppConfigurationString gets to check for null, so a null
        // mAppConfiguration throws NullPointerException here and in every other getter that reads
        // a field this way.
        String googleAnalyticsString = getAppConfigurationString(mAppConfiguration.google_analytics_property_ids);
        if (!TextUtils.isEmpty(googleAnalyticsString)) {
            // Produces a fixed-size list, so callers cannot add or remove items. The values are
            // not trimmed: "UA-1, UA-2" gives "UA-1" and " UA-2".
            googleAnalyticsPropertyIds = Arrays.asList(googleAnalyticsString.split(","));
        }
        return googleAnalyticsPropertyIds;
    }

    /**
     * Gets the staging oauth id
     *
     * @return The staging oauth id
     */
    public String getStagingOauthId() {
        return getAppConfigurationString(mAppConfiguration.user_service_oauth_identifier_stage);
    }

    /**
     * Gets the staging oauth secret
     *
     * @return The staging oauth secret
     */
    public String getStagingOauthSecret() {
        return getAppConfigurationString(mAppConfiguration.user_service_oauth_secret_stage);
    }

    /**
     * Maps a null configuration or a null value to "", so callers never receive null.
     */
    private String getAppConfigurationString(String inputString) {
        String appConfigurationString = inputString;
        if (mAppConfiguration == null) {
            appConfigurationString = "";
        } else if (inputString == null) {
            appConfigurationString = "";
        }
        return appConfigurationString;
    }

    /**
     * Gets the prod oauth id
     *
     * @return The prod oauth id
     */
    public String getOauthId() {
        return getAppConfigurationString(mAppConfiguration.user_service_oauth_identifier_prod);
    }

    /**
     * Gets the prod oauth secret
     *
     * @return The prod oauth secret
     */
    public String getOauthSecret() {
        return getAppConfigurationString(mAppConfiguration.user_service_oauth_secret_prod);
    }

    /**
     * Sets the team permissions
     *
     * @param teamId      The id of the team
     * @param permissions The permissions to store
     */
    public void setTeamPermissions(int teamId, TeamPermissions permissions) {
        sUserPreferences.setTeamPermissions(teamId, permissions);
    }

    /**
     * Determines if the user is an admin of a team
     *
     * @param teamId The unique id of the team
     * @return true if the user is admin otherwise false
     */
    public boolean isTeamAdmin(int teamId) {
        // getTeamPermissions never returns null; an unknown team yields all flags false. The same
        // holds for the flag getters below.
        return sUserPreferences.getTeamPermissions(teamId).isAdmin;
    }

    /**
     * Determines if the user is a roster member
     *
     * @param teamId The unique id of the team.
     * @return true if user is a roster memember otherwise false
     */
    public boolean isRosterMember(int teamId) {
        return sUserPreferences.getTeamPermissions(teamId).isRosterMember;
    }

    /**
     * Determines if a team has availability features enabled
     *
     * @param teamId The unique id of the team.
     * @return true if team has availability features enabled or false if not
     */
    public boolean hasAvailability(int teamId) {
        return sUserPreferences.getTeamPermissions(teamId).hasAvailability;
    }

    /**
     * Determines if a team has messaging features enabled
     *
     * @param teamId The unique id of the team.
     * @return true if team has messaging features enabled or false if not
     */
    public boolean hasMessaging(int teamId) {
        return sUserPreferences.getTeamPermissions(teamId).hasMessaging;
    }

    /**
     * Determines if a team has stats features enabled
     *
     * @param teamId The unique id of the team.
     * @return true if team has stats features enabled or false if not
     */
    public boolean hasStats(int teamId) {
        return sUserPreferences.getTeamPermissions(teamId).hasStats;
    }

    /**
     * Determines if a team has half point scoring enabled
     *
     * @param teamId The unique id of the team.
     * @return true if team has half point scoring features enabled or false if not
     */
    public boolean hasHalfPointScoring(int teamId) {
        return sUserPreferences.getTeamPermissions(teamId).hasHalfPointScoring;
    }

    /**
     * Determines if a whitelabeled app is running
     *
     * @return true if app is whitelabeled or false if not
     */
    public boolean isWhitelabel() {

        // Any APP_NAME other than exactly "ngin", including an empty one, counts as whitelabel.
        return !FLAGSHIP_APP_NAME.equals(getAppConfigurationString(mAppConfiguration.APP_NAME));
    }


    /**
     * Gets the flurry key value for the flurry api
     *
     * @return the Flurry key for the flurry api
     */
    public String getFlurryKey() {
        // The only getter that checks mAppConfiguration before touching a field, so it returns ""
        // instead of throwing.
        return mAppConfiguration == null ? "" : mAppConfiguration.flurry_key == null ? "" :
                mAppConfiguration.flurry_key;
    }

    public TeamPermissions getTeamPermissions(int teamId) {
        return sUserPreferences.getTeamPermissions(teamId);
    }

    /**
     * Stored per team as Gson JSON; renaming a field makes older stored values read back as false.
     */
    public static class TeamPermissions {

        public boolean isAdmin;
        public boolean isRosterMember;
        public boolean hasAvailability;
        public boolean hasMessaging;
        public boolean hasStats;
        public boolean hasHalfPointScoring;

    }
}
