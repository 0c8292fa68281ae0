package com.brareno.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.utils.ConfigurationManager.TeamPermissions;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.prefs.SharedPreferencesHelper;

/**
 * Preferences helper for storing user data.
 */
public final class UserPreferences {

    /**
     * Used as the log tag.
     */
    private static final String TAG = UserPreferences.class.getSimpleName();

    private static final String USER_PREFS_NAME = "BrareNoUserPreferences";

    private static UserPreferences sInstance = null;

    private static SharedPreferencesHelper sHelper;
    private static Gson sGson;

    /**
     * The helper and the Gson instance are static but set in this constructor, so they are only
     * usable after getInstance has run.
     */
    private UserPreferences(Context context) {
        sHelper = new SharedPreferencesHelper(USER_PREFS_NAME, context);
        sGson = new Gson();
    }

    /**
     * Gets the instance of the user preferences
     *
     * @param context The context of the application TODO get rid of this?
     * @return the instance of UserPreferences
     */
    public static UserPreferences getInstance(Context context) {
        if( sInstance == null ) {
            sInstance = new UserPreferences(context);
        }
        return sInstance;
    }

    public void setTeamPermissions(int teamId, TeamPermissions permissions) {
        // The team id as a decimal string is the preference key. This shares the file with any
        // other keys, and clear() wipes them all.
        sHelper.setString(String.valueOf(teamId), sGson.toJson(permissions));
    }

    public TeamPermissions getTeamPermissions(int teamId) {

        String json = sHelper.getString(String.valueOf(teamId));
        TeamPermissions permissions;

        // A missing entry yields default permissions with every flag false, never null.
        if (TextUtils.isEmpty(json)) {
            permissions = new TeamPermissions();
        } else {
            try {
                permissions = sGson.fromJson(json, TeamPermissions.class);
            } catch (JsonSyntaxException je) {
                SNLog.e(TAG, "caught exception parsing team permission json from shared prefs", je);
                // just reset we cannot do anything about this other than reset the value
                permissions = new TeamPermissions();
            }
        }

        return permissions;
    }

    public void clear() {
        sHelper.clear();
    }

}
