/*
 * Routes actions sent from the Cordova web layer to one of the v2api request classes. Each
 * recognized action name builds a Runnable from the raw argument array and the callback context
 * and hands it to Cordova's thread pool. execute therefore returns at once, while the request and
 * its callback finish on a worker thread. The three roster-invite actions share one class and
 * differ only in the mode constant passed in.
 */
package com.brareno.android.plugin;

import com.brareno.android.plugin.v2api.AlertPreferences;
import com.brareno.android.plugin.v2api.CancelRecurringEvent;
import com.brareno.android.plugin.v2api.FeatureInstances;
import com.brareno.android.plugin.v2api.MyInvitations;
import com.brareno.android.plugin.v2api.MyTeams;
import com.brareno.android.plugin.v2api.RosterInvite;
import com.brareno.android.plugin.v2api.RosterPlayers;
import com.brareno.android.plugin.v2api.TeamShow;
import com.brareno.android.plugin.v2api.UserProfiles;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class V2Api extends CordovaPlugin {
  /**
   * Action names are compared exactly and case-sensitively against the string the JavaScript side
   * passes, so each must match its caller character for character.
   */
  private static final String ROSTER_PLAYERS = "RosterPlayers", USER_PROFILES = "UserProfiles", FEATURE_INSTANCES =
      "FeatureInstances", MY_INVITATIONS_FOR_EVENT = "MyInvitationsForEvent", MY_TEAMS =
      "MyTeams", TEAM_SHOW = "TeamShow", CANCEL_ROSTER_INVITE = "CancelRosterInvite",
      RESEND_ROSTER_INVITE = "ResendRosterInvite", SEND_ROSTER_INVITE = "SendRosterInvite",
      CANCEL_RECURRING_EVENT = "CancelRecurringEvent", ALERT_PREFERENCES = "AlertPreferences";

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
    // Starts true so that every matched branch reports the action as handled; only the final else
    // clears it.
    boolean ret = true;
    if(ROSTER_PLAYERS.equals(action)) {
      cordova.getThreadPool().execute(new RosterPlayers(args, callbackContext));
    } else if(USER_PROFILES.equals(action)){
      cordova.getThreadPool().execute(new UserProfiles(args, callbackContext));
    } else if(FEATURE_INSTANCES.equals(action)){
      cordova.getThreadPool().execute(new FeatureInstances(args, callbackContext));
    } else if(MY_INVITATIONS_FOR_EVENT.equals(action)) {
      cordova.getThreadPool().execute(new MyInvitations(args, callbackContext));
    } else if(MY_TEAMS.equals(action)) {
      cordova.getThreadPool().execute(new MyTeams(args, callbackContext));
    } else if(TEAM_SHOW.equals(action)) {
      cordova.getThreadPool().execute(new TeamShow(args, callbackContext));
    } else if(CANCEL_ROSTER_INVITE.equals(action)) {
      // Cancel, resend and send build the same class; RosterInvite picks the HTTP verb from the
      // mode given here.
      cordova.getThreadPool().execute(new RosterInvite(args, RosterInvite.MODE_CANCEL,
          callbackContext));
    } else if(RESEND_ROSTER_INVITE.equals(action)) {
      cordova.getThreadPool().execute(new RosterInvite(args, RosterInvite.MODE_RESEND,
          callbackContext));
    } else if(SEND_ROSTER_INVITE.equals(action)) {
      cordova.getThreadPool().execute(new RosterInvite(args, RosterInvite.MODE_SEND,
          callbackContext));
    } else if(CANCEL_RECURRING_EVENT.equals(action)) {
      cordova.getThreadPool().execute(new CancelRecurringEvent(args, callbackContext));
    } else if(ALERT_PREFERENCES.equals(action)) {
      cordova.getThreadPool().execute(new AlertPreferences(args, callbackContext));
    } else {
      // Returning false tells Cordova the action is unknown, and Cordova reports an invalid action
      // to the caller.
      ret = false;
    }

    return ret;
  }
}
