/*
 * Drives each action of the V2Api plugin once through the plugin bridge against the test server,
 * checking each answer against the server's seeded records and checking the store's changes. The
 * helper result reads a callback's answer, asserts status 1 and parses the message's "result". The
 * helper values maps a result list to one string field per object. The test signs in, determines
 * team permissions first, issues most actions with exec before reading any answer, and then
 * inspects the server's events and orphan invites after the cancel, send, resend and cancel-invite
 * actions. The @After hook stops the main screen.
 */
package com.brareno.android.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brareno.android.MainScreen;
import com.brareno.android.PluginBridge;
import com.brareno.android.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class V2ApiTest {

    @After
    public void stopMainScreen() {
        MainScreen.stopAll();
    }
    private static final String PLUGIN = "V2Api";
    private PluginBridge mBridge;

    /** The answer's "result" (a successful answer carries the model's JSON as a string). */
    private Object result(String callbackId) throws Exception {
        PluginBridge.Answer answer = mBridge.answer(callbackId);
        // The answer's message is passed as the assertion text, so a non-1 status reports the
        // error the plugin sent.
        assertEquals(answer.message, 1, answer.status);
        // The result may be a JSONArray or a JSONObject; callers cast it to the shape they expect.
        return new JSONObject(answer.message).get("result");
    }

    /** The field of each object in the answer's result list. */
    private List<String> values(String callbackId, String field) throws Exception {
        // The cast throws ClassCastException when the result is an object rather than a list.
        JSONArray result = (JSONArray) result(callbackId);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            values.add(result.getJSONObject(i).getString(field));
        }
        return values;
    }

    @Test
    public void eachActionAnswersWithWhatTheServerSent() throws Exception {
        StubServer server = TestSupport.server();
        PluginBridge.signIn();
        mBridge = new PluginBridge(MainScreen.start());
        // Store.TEAM_ID is numeric, so it goes into the JSON unquoted.
        String team = "{\"team_id\":" + Store.TEAM_ID + "}";
        LocalDate first;
        synchronized (server.store()) {
            // The first ten characters of the ISO start time are its calendar date, the form
            // LocalDate.parse accepts.
            first = LocalDate.parse(server.store().events.get(501).get("start_date_time").getAsString().substring(0, 10));
        }
        // This day, eight weeks after event 501's start, is the single occurrence that
        // CancelRecurringEvent cancels with change_range "this".
        String day = first.plusWeeks(8).toString();
        // The page determines the permissions first; that loads the roster AlertPreferences looks in.
        assertEquals(1, mBridge.call("AppConfigCordovaPlugin", "determineTeamPermissions", "[" + team + "]").status);

        // All eight calls are issued before the first answer is read; each answer is then fetched
        // by its own callback id.
        String players = mBridge.exec(PLUGIN, "RosterPlayers", "[{\"team_id\":100,\"season_id\":200}]"),
                profiles = mBridge.exec(PLUGIN, "UserProfiles", "[]"),
                features = mBridge.exec(PLUGIN, "FeatureInstances", "[{\"organization_id\":10}]"),
                invitations = mBridge.exec(PLUGIN, "MyInvitationsForEvent", "[{\"event_id\":501,\"event_date\":\"" + first + "\"}]"),
                teams = mBridge.exec(PLUGIN, "MyTeams", "[]"),
                show = mBridge.exec(PLUGIN, "TeamShow", "[" + team + "]"),
                cancelDay = mBridge.exec(PLUGIN, "CancelRecurringEvent",
                        "[{\"team_id\":100,\"event_id\":501,\"change_range\":\"this\",\"change_day\":\"" + day + "\"}]"),
                send = mBridge.exec(PLUGIN, "SendRosterInvite", "[{\"roster_player_id\":304,\"email_address\":\"lee@example.com\"}]");
        // contains and containsAll let the server return more records than these, while the
        // profile and invitation lists are compared in full and in order.
        assertTrue(values(players, "persona_id").containsAll(asList("2001", "2002", "2003", "2004")));
        assertEquals(asList("2001", "2002"), values(profiles, "id"));
        assertTrue(values(features, "key").containsAll(asList("availability", "messaging", "half_point_scoring")));
        assertEquals(asList("701", "702"), values(invitations, "id"));
        assertTrue(values(teams, "id").contains("100"));
        assertTrue(((JSONObject) result(show)).getJSONObject("permissions").getBoolean("write"));
        assertEquals(501, ((JSONObject) result(cancelDay)).getInt("id"));
        int invite = ((JSONObject) result(send)).getInt("id");
        synchronized (server.store()) {
            // The cancelled day is looked for in the string form of the event's cancelled_dates.
            assertTrue(server.store().events.get(501).get("cancelled_dates").toString().contains(day));
            assertEquals("lee@example.com", server.store().orphanInvites.get(invite).get("email_address").getAsString());
        }

        String resend = mBridge.exec(PLUGIN, "ResendRosterInvite", "[{\"invite_id\":" + invite + "}]"),
                alerts = mBridge.exec(PLUGIN, "AlertPreferences", "[{\"roster_id\":302}]");
        assertEquals(2, ((JSONObject) result(resend)).getInt("sent_count"));
        assertEquals(asList("2002"), values(alerts, "persona_id"));
        // Cancelling the just-sent invite answers with status "cancelled", and the store then no
        // longer holds it.
        assertEquals("cancelled", ((JSONObject) result(mBridge.exec(PLUGIN, "CancelRosterInvite", "[{\"invite_id\":" + invite + "}]"))).getString("status"));
        synchronized (server.store()) {
            assertFalse(server.store().orphanInvites.containsKey(invite));
        }
    }
}
