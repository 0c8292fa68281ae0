/*
 * Serves Cordova JavaScript actions that report build settings and the app version, test whether a
 * color string is bright, and read or work out per-team permission flags. For
 * determineTeamPermissions, execute registers the plugin on the shared API bus and starts a worker
 * thread. That thread loads the team, then its roster, then the organization's feature instances,
 * then the user profiles, each step only when the one before succeeded. It also polls the volatile
 * model fields, which the @Subscribe handlers can fill in later, until all four are present or an
 * error flag is raised. It then computes the flags, stores them through ConfigurationManager,
 * answers the cached callback, and unregisters. initialize must run before execute, because it
 * sets the context, Gson and bus that execute relies on.
 */
package com.brareno.android.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;

import com.google.gson.Gson;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.FeatureInstanceApiParam;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.apiparams.TeamsApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.FeatureInstance;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.Team;
import com.brareno.android.api.models.v2.UserProfile;
import com.brareno.android.api.models.v2.result.FeatureInstanceCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.TeamResponse;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.utils.TeamManager;
import com.brareno.android.utils.bitmaps.BitmapUtility;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.eventbus.Bus;
import com.squareup.eventbus.Subscribe;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigCordovaPlugin extends CordovaPlugin {
    /**
     * Log tag, taken from the simple class name, so it is "AppConfigCordovaPlugin".
     */
    final static String TAG = AppConfigCordovaPlugin.class.getSimpleName();
    /**
     * Serializes ConfigurationManager.TeamPermissions to the JSON string handed back to
     * JavaScript.
     */
    Gson mGson;
    /**
     * Static, so every plugin instance shares the one bus from ApiBusProvider; it is reassigned on
     * each initialize.
     */
    static Bus sBus;
    /**
     * Application context rather than the activity, used for string resources and
     * ConfigurationManager lookups.
     */
    Context mContext;

    /**
     * api action names
     */
    private static final String
            ACTION_GET_VERSION_STRING = "getVersionString",
            ACTION_GET_VERSION_CODE = "getVersionCode",
            ACTION_GET_VERSION_INFO = "getVersionInfo",
            ACTION_GET_BUILD_SETTINGS = "getBuildSettings",
            ACTION_DETERMINE_TEAM_PERMISSIONS = "determineTeamPermissions",
            ACTION_GET_STORED_TEAM_PERMISSIONS = "getStoredTeamPermissions",
            ACTION_IS_COLOR_BRIGHT = "isColorBright";
    /**
     * staleness value for api requests in seconds
     */
    private static final int
            FEATURE_STALENESS = 120,
            ROSTER_PLAYERS_STALENESS = 120,
            TEAMS_STALENESS = 120,
            USER_STALENESS = 120;

    /**
     * Feature instance keys that determineFeatures matches against FeatureInstance.key.
     */
    private static final String
            AVAILABILITY_FEATURE = "availability",
            MESSAGING_FEATURE = "messaging",
            HALF_POINT_SCORING_FEATURE = "half_point_scoring";

    /**
     * set when we're in the process of determining team permissions
     */
    boolean mDeterminingPermissions;

    /**
     * cached callback for async permissions
     */
    CallbackContext mCallbackContext;

    /**
     * loaded models when determining permissions
     */
    volatile Team mTeam;
    /**
     * These four model fields are written by the worker thread and by the bus subscribers, and
     * read by the polling loop, so they are declared volatile.
     */
    volatile UserProfileCollection mUserProfile;
    volatile RosterPlayerCollection mPlayers;
    volatile FeatureInstanceCollection mFeatures;
    /**
     * Set by receiveError, by receiveRosterPlayers when the team has no org ids, or by the poll
     * limit; it ends the wait with an error result.
     */
    volatile boolean mApiError;


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The base class stores the cordova interface that execute later uses for the activity and
        // the thread pool.
        super.initialize(cordova, webView);
        mContext = cordova.getActivity().getApplicationContext();
        mGson = new Gson();
        sBus = ApiBusProvider.getInstance();
    }

    /**
     * Returns true for every action it recognises, even when it answered with an error, and false
     * for any other action, which Cordova reports to JavaScript as an invalid action.
     */
    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        Log.i(TAG, "app config plugin called with action " + action);

        // Answers synchronously with an object of the form {"server": <host url>, "buildType":
        // <build_type string resource>}.
        if (ACTION_GET_BUILD_SETTINGS.equals(action)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("server", EventBusApi.getInstance().getHostUrl());
            jsonObject.put("buildType", mContext.getString(R.string.build_type));
            callbackContext.success(jsonObject);
            result = true;
        } else if (ACTION_GET_VERSION_STRING.equals(action) || ACTION_GET_VERSION_CODE.equals(action) || ACTION_GET_VERSION_INFO.equals(action)) {
            try {
                // The flags value 0 asks for no extra package data, since only versionName and
                // versionCode are read.
                PackageInfo pInfo = cordova.getActivity().getPackageManager().getPackageInfo(cordova.getActivity().getPackageName(), 0);
                if (ACTION_GET_VERSION_STRING.equals(action)) {
                    callbackContext.success(pInfo.versionName);
                } else if (ACTION_GET_VERSION_CODE.equals(action)) {
                    // The version code goes back to JavaScript as an int, not a string.
                    callbackContext.success(pInfo.versionCode);
                } else {
                    // For example, versionName "1.2" with versionCode 34 gives "Version: 1.2
                    // (34)".
                    callbackContext.success(String.format("Version: %s (%d)", pInfo.versionName, pInfo.versionCode));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }
            // Always true here, because the callback has already been answered with either the
            // version or the lookup error.
            result = true;
        } else if (ACTION_IS_COLOR_BRIGHT.equals(action)) {
            // With null rawArgs there is nothing to parse, so the action fails with a hint about
            // the expected format.
            if (rawArgs != null) {
                try { // rawArgs="['#00ff00']"
                    // rawArgs must be a JSON array whose first element is a color string such as
                    // '#00ff00'. Color.parseColor signals a bad color with
                    // IllegalArgumentException (an empty one with IndexOutOfBoundsException),
                    // which are caught here with the JSON errors.
                    callbackContext.success(BitmapUtility.isBright(Color.parseColor(new JSONArray(rawArgs).getString(0))) ? "true" : "false");
                } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                    callbackContext.error("caught exception parsing rawArgs: " + rawArgs);
                }
            } else {
                callbackContext.error("wrong format, expecting '#RRGGBB'");
            }

            result = true;
        } else if (ACTION_GET_STORED_TEAM_PERMISSIONS.equals(action)) {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance(mContext);
            // Built outside the try, so a malformed rawArgs makes the JSONException escape execute
            // instead of reaching the error callback below.
            JSONArray args = new JSONArray(rawArgs);
            ConfigurationManager.TeamPermissions teamPermissions;

            try {
                // Expects rawArgs such as [{"team_id": 42}]; a missing object or key throws
                // JSONException, which the catch below answers.
                int teamId = args.getJSONObject(0).getInt("team_id");

                teamPermissions = configurationManager.getTeamPermissions(teamId);
                // Returns whatever is currently stored for this team; nothing is fetched from the
                // API for this action.
                callbackContext.success(mGson.toJson(teamPermissions, ConfigurationManager.TeamPermissions.class));

            } catch (JSONException e) {
                callbackContext.error("caught exception parsing rawArgs: " + rawArgs);
                SNLog.e(TAG, "Error parsing json in sendTeamPermissions: ", e);
            }

            result = true;
        } else if (ACTION_DETERMINE_TEAM_PERMISSIONS.equals(action)) {
            // Only one determination can be in flight, because the models, the callback and the
            // bus registration are held in single instance fields.
            if (mDeterminingPermissions) {
                callbackContext.error("currently determining team permissions, only one at time");
                result = true;
            } else {
                // Clears an error left over from an earlier run so that it cannot end this run's
                // poll at once.
                mApiError = false;


                // As with stored permissions, a malformed array here escapes execute. The
                // in-progress flag is set only once the team id is read, because the reset happens
                // only inside the worker.
                JSONArray args = new JSONArray(rawArgs);

                try {
                    final int teamId = args.getJSONObject(0).getInt("team_id");
                    mDeterminingPermissions = true;
                    // Cached because the result is delivered later from the worker thread, after
                    // execute has returned.
                    mCallbackContext = callbackContext;

                    try {
                        // Registering lets the @Subscribe methods receive API responses and
                        // errors. If the plugin is already registered, the
                        // IllegalArgumentException is logged and the run continues.
                        sBus.register(this);
                        SNLog.v(TAG, "registered bus receiver");
                    } catch (IllegalArgumentException e) {
                        SNLog.w(TAG, "error registering bus receiver", e);
                    }

                    // The work runs on Cordova's thread pool because the API calls and the sleeps
                    // below would otherwise block the thread that called execute.
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            determineTeamPermissions(teamId);

                            // Polls every 2000 ms: counts 1 to 9 each sleep once and count 10 sets
                            // mApiError, so the wait gives up after about 18 seconds unless all
                            // four models arrive or an error is received first.
                            int count = 0;
                            while ((mTeam == null || mPlayers == null || mFeatures == null || mUserProfile == null) && !mApiError) {
                                count++;

                                try {
                                    if (count == 10) {
                                        mApiError = true;
                                    } else {
                                        SNLog.v(TAG, "still haven't received all model data, mApiError = " + mApiError + " count = " + count);
                                        Thread.sleep(2000);
                                    }
                                } catch (InterruptedException e) {
                                    // don't care
                                }
                            }

                            if (mApiError) {
                                mCallbackContext.error("received one or more api error");
                            } else {
                                SNLog.v(TAG, "have all the model data!");

                                // Runs setTeamPermissions again, because the synchronous chain
                                // skips it when any model arrived only through a subscriber.
                                setTeamPermissions();

                                final ConfigurationManager configurationManager = ConfigurationManager.getInstance(mContext);
                                // Reads back what setTeamPermissions just stored, so JavaScript
                                // receives the same flags that getStoredTeamPermissions will later
                                // return.
                                final ConfigurationManager.TeamPermissions teamPermissions = configurationManager.getTeamPermissions(teamId);

                                mCallbackContext.success(mGson.toJson(teamPermissions, ConfigurationManager.TeamPermissions.class));
                            }

                            SNLog.v(TAG, "unregistering from bus");
                            try {
                                // Unregistered whether the run succeeded or failed. An
                                // IllegalArgumentException from the bus is only logged, so the
                                // flags below are still reset.
                                sBus.unregister(AppConfigCordovaPlugin.this);
                            } catch (IllegalArgumentException e) {
                                SNLog.w(TAG, "exception while unregistering for api bus events", e);
                            }

                            // Clearing the flag last allows the next determineTeamPermissions
                            // call; until then, new calls get the "only one at time" error.
                            mDeterminingPermissions = false;
                            mApiError = false;
                        }
                    });
                } catch (JSONException e) {
                    callbackContext.error("caught exception parsing rawArgs: " + rawArgs);
                    SNLog.e(TAG, "Error parsing json in sendTeamPermissions: ", e);
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * this is the brains of the operation.  it initiates requests to get the necessary models to determine team
     * permissions and then actually figures out and sets the permissions.
     *
     * @param teamId
     */
    final void determineTeamPermissions(int teamId) {
        // Each fetch runs only when the previous model is non-null, because the roster needs the
        // team's id and season and the features need its org ids. A null result leaves the
        // remaining fields for the bus subscribers to fill.
        mTeam = getV2Team(teamId);
        if (mTeam != null) {
            mPlayers = getRosterPlayers(mTeam);
            if (mPlayers != null) {
                mFeatures = getFeatureInstances(mTeam.org_id);

                if (mFeatures != null) {
                    getUserProfile();

                    if (mUserProfile != null) {
                        setTeamPermissions();
                    }
                }
            }
        }
    }

    /**
     * get a team from the API
     *
     * @param teamId
     * @return the synced team model, or null
     */
    private Team getV2Team(int teamId) {
        Team updatedTeam = null;
        final TeamsApiParams params = new TeamsApiParams();
        // The team id is passed as a string, for example 42 becomes "42".
        params.$team_id = String.valueOf(teamId);
        params.setSportsVersionV1();

        final ApiEndPointManager<TeamsApiParams> endPointManager = new ApiEndPointManager<>();
        // The cast assumes the endpoint manager returns a TeamResponse for TeamsApiParams; the
        // staleness argument is 120 seconds.
        final TeamResponse result = (TeamResponse) endPointManager.getIfStale(params, TEAMS_STALENESS);

        // A missing response and a response without a result both give null, which stops the chain
        // in determineTeamPermissions.
        if ((result != null) && (result.result != null)) {
            updatedTeam = result.result;
        }

        return updatedTeam;
    }

    /**
     * get users roster from the API, store roster in team manager
     *
     * @param team
     */
    private RosterPlayerCollection getRosterPlayers(Team team) {
        RosterPlayerCollection players = null;

        if (team != null) {
            final RosterPlayersApiParams params = new RosterPlayersApiParams();
            final ApiEndPointManager<RosterPlayersApiParams> manager = new ApiEndPointManager<>();

            // The roster is requested for the team's current season only.
            params.team_id = String.valueOf(team.id);
            params.season_id = String.valueOf(team.getCurrentSeasonId());
            params.setSportsVersionV1();
            params.useCollectionModel();

            players = (RosterPlayerCollection) manager.getIfStale(params, ROSTER_PLAYERS_STALENESS);

            // The roster is also handed to TeamManager, passing on whatever getIfStale returned.
            TeamManager.getInstance().setRoster(players);
        }

        return players;
    }

    /**
     * get a features list from the API
     *
     * @param organizationIds
     */
    private FeatureInstanceCollection getFeatureInstances(int[] organizationIds) {
        final FeatureInstanceApiParam params = new FeatureInstanceApiParam();

        // A null or empty org id array returns null before any request is made.
        if (organizationIds == null || organizationIds.length == 0) {
            return null;
        }

        // Only the first organization is queried; for example, org_id {12, 40} sends "12".
        params.organization_id = String.valueOf(organizationIds[0]);
        params.setSportsVersionV1();

        final ApiEndPointManager<FeatureInstanceApiParam> endPointManager = new ApiEndPointManager<>();

        return (FeatureInstanceCollection) endPointManager.getIfStale(params, FEATURE_STALENESS);
    }

    /**
     * store team permissions for this team - this needs to have been loaded:
     * mTeam - contains team permissions and sport stats existence
     * mPlayers - user is on roster
     * mFeatures - determine what features are available
     * mUserProfile - determine user is on team's roster
     * <p/>
     * don't need to kick off the fetching of these, can assume at this point that they have been fetched and stored.
     */
    final void setTeamPermissions() {
        // Starts from a fresh TeamPermissions, so flags from an earlier run are not carried over
        // and determineFeatures only ever sets its flags to true.
        final ConfigurationManager.TeamPermissions teamPermissions = new ConfigurationManager.TeamPermissions();
        teamPermissions.isAdmin = determineAdminPermission();
        teamPermissions.hasStats = determineHasStats();
        teamPermissions.isRosterMember = determineRosterMember();
        determineFeatures(teamPermissions);

        // Stored under mTeam.id, which is the same key that getStoredTeamPermissions and the
        // worker read with the requested team id.
        ConfigurationManager.getInstance(mContext).setTeamPermissions(mTeam.id, teamPermissions);
    }

    /**
     * Admin means the team model's permissions.write flag; without a team, the answer is false and
     * an error is logged.
     */
    private boolean determineAdminPermission() {
        if (mTeam == null) {
            SNLog.e(TAG, "don't have team model, can't determine team admin permissions");
            return false;
        } else {
            return mTeam.permissions.write;
        }
    }

    /**
     * Reports the team's sport_stat_enabled flag, or false when no team is loaded.
     */
    private boolean determineHasStats() {
        if (mTeam == null) {
            SNLog.e(TAG, "don't have team model, can't determine stats availability");
            return false;
        } else {
            return mTeam.sport_stat_enabled;
        }
    }

    /**
     * Returns false when either collection or its result list is null; otherwise it compares every
     * roster player with every user profile.
     */
    private boolean determineRosterMember() {
        boolean result = false;

        if ((mPlayers == null) || (mPlayers.result == null) || (mUserProfile == null) || (mUserProfile.result == null)) {
            return result;
        }

        final List<RosterPlayer> players = mPlayers.result;
        final List<UserProfile> userProfiles = mUserProfile.result;

        outerloop:
        for (RosterPlayer player : players) {
            for (UserProfile userProfile : userProfiles) {
                // A user profile matches a player through persona_id. For example, players with
                // persona ids 5 and 7 and one profile with id 7 give true on the second player,
                // and the labelled break ends both loops.
                if (userProfile.id == player.persona_id) {
                    result = true;
                    break outerloop;
                }
            }
        }

        return result;
    }

    /**
     * A flag is set when any instance with that key has can_use true, so duplicate instances
     * cannot clear a flag once it is set.
     */
    private void determineFeatures(final ConfigurationManager.TeamPermissions teamPermissions) {
        if (mFeatures == null) {
            SNLog.e(TAG, "don't have feature instances model, can't determine availability permissions");
        } else {
            final List<FeatureInstance> instances = mFeatures.result;
            for (final FeatureInstance instance : instances) {
                if (AVAILABILITY_FEATURE.equals(instance.key) && instance.can_use) {
                    teamPermissions.hasAvailability = true;
                }
                if (MESSAGING_FEATURE.equals(instance.key) && instance.can_use) {
                    teamPermissions.hasMessaging = true;
                }
                if (HALF_POINT_SCORING_FEATURE.equals(instance.key) && instance.can_use) {
                    teamPermissions.hasHalfPointScoring = true;
                }
            }
        }
    }

    /**
     * api broadcast listeners
     */
    @Subscribe
    public void receiveTeamResponse(TeamResponse event) {
        if ((event != null) && (event.result != null)) {
            SNLog.v(TAG, "received TeamResponse from api");

            // Handles a team that arrives on the bus and then runs the same roster, features and
            // profile chain as determineTeamPermissions, but without storing permissions; the
            // worker does that after its poll.
            mTeam = event.result;

            mPlayers = getRosterPlayers(mTeam);
            if (mPlayers != null) {
                mFeatures = getFeatureInstances(mTeam.org_id);

                if (mFeatures != null) {
                    getUserProfile();
                }
            }
        }
    }

    @Subscribe
    public void receiveRosterPlayers(RosterPlayerCollection event) {
        // Responses with a null result are ignored, so the poll keeps waiting for another response
        // or an error.
        if ((event != null) && (event.result != null)) {
            SNLog.v(TAG, "received RosterPlayerCollection from api");
            mPlayers = event;

            // Keeps TeamManager's roster in step with the one used for permissions, as
            // getRosterPlayers does.
            TeamManager.getInstance().setRoster(event);

            // The features request needs the team's org ids, so a roster that arrives before the
            // team (or a team without org ids) is treated as an API error.
            if ((mTeam == null) || (mTeam.org_id == null)) {
                mApiError = true;
            } else {
                // team and player must be loaded at this point to determine this
                mFeatures = getFeatureInstances(mTeam.org_id);
                if (mFeatures != null) {
                    getUserProfile();
                }
            }
        }
    }

    @Subscribe
    public void receiveFeatureInstances(final FeatureInstanceCollection event) {
        if ((event != null) && (event.result != null)) {
            SNLog.v(TAG, "received FeatureInstanceCollection from api");
            mFeatures = event;
            // The user profiles are the last model still needed once the features are present.
            getUserProfile();
        }
    }

    @Subscribe
    public void receiveUserProfile(final UserProfileCollection event) {
        if ((event != null) && (event.result != null)) {
            SNLog.v(TAG, "received UserProfileCollection from api");
            // Filling the fourth model lets the worker's poll finish on its next check.
            mUserProfile = event;
        }
    }

    @Subscribe
    public void receiveError(final ResponseError responseError) {
        // Names the expected response class in the log, or "unknown" when the error or its class
        // is null.
        final String className = (responseError != null && responseError.getExpectedResponseClass() != null) ?
                responseError.getExpectedResponseClass().getSimpleName() : "unknown";

        SNLog.e(TAG, "received error from api: " + className);
        // Any API error raised while registered, even one for an unrelated request, ends the
        // current determination with an error.
        mApiError = true;
    }

    /**
     * Writes mUserProfile directly instead of returning a value, so callers check the field
     * afterwards.
     */
    private void getUserProfile() {
        // An unauthenticated session gets an empty placeholder collection, so that the poll can
        // still finish.
        if (EventBusApi.getInstance().isAuthenticated()) {
            // use LoginManager to get the user profiles
            mUserProfile = LoginManager.getInstance().getUserProfiles(USER_STALENESS);
        } else {
            // create a placeholder for a non-authenticated user
            mUserProfile = new UserProfileCollection();
        }
    }
}
