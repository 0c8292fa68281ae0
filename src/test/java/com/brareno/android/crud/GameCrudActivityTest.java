/*
 * Tests GameCrudActivity started with string extras: an action, the team as JSON and, for edits,
 * the event with its game. Spinners are filled through choose, which waits for their lists to
 * settle, and times are picked with the CrudScreens helpers. After the save, the test checks the
 * games, events and invitations in the server's store. Some tests first write games, events,
 * players or teams into the store, copying existing entries by a JSON round trip. Every screen
 * built is kept and torn down after the test, so it stops handling bus events meant for later
 * tests.
 */
package com.brareno.android.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brareno.android.crud.CrudScreens.pickDate;
import static com.brareno.android.crud.CrudScreens.pickTime;
import static com.brareno.android.crud.CrudScreens.result;
import static com.brareno.android.crud.CrudScreens.save;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brareno.android.BrareNoApplication;
import com.brareno.android.TestSupport;
import com.brareno.android.TestSupport.BusRecorder;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.models.v2.result.NginGameResponse;
import com.brareno.android.utils.ConfigurationManager;
import com.brareno.android.views.spinner.SpinnerWithHint;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;

/** The game screen as the web view starts it (IntentsPlugin's String extras), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameCrudActivityTest {
    private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");
    /**
     * Team JSON left open: callers close it with "}", or add fields first, such as the leagues
     * entry in one test.
     */
    private static final String TEAM = "{\"id\":" + Store.TEAM_ID + ",\"name\":\"Stub Falcons\",\"current_subseason_ids\":["
            + Store.SUBSEASON_ID + "]";
    private final StubServer mServer = TestSupport.server();
    /**
     * Three days ahead at 18:00. The edit test moves it one day further.
     */
    private final DateTime mStart = LocalDate.now().plusDays(3).toDateTime(new LocalTime(18, 0));
    /**
     * Holds every controller built by start, so that closeScreens can destroy them.
     */
    private final List<ActivityController<GameCrudActivity>> mScreens = new ArrayList<>();

    @Before
    public void signInAsAdminWithAvailability() {
        TestSupport.signInAsAdmin();
        allowAvailability(Store.TEAM_ID);
    }

    /** Stopped screens leave the API bus, so they don't answer the next test's responses. */
    @After
    public void closeScreens() {
        // Each screen is paused, then stopped, then destroyed, in that lifecycle order.
        for (ActivityController<GameCrudActivity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void createsAGameAgainstAnOpponentFromTheServersList() throws Exception {
        // With a leagues entry, the opponent spinner is shown.
        GameCrudActivity screen = start("create", TEAM + ",\"leagues\":[{}]}", null);
        assertEquals(View.VISIBLE, screen.mOpponentSpinner.getVisibility());
        choose(screen.mSubseason, "Regular Season");
        choose(screen.mHomeAway, "Away");
        choose(screen.mOpponentSpinner, "Stub Hawks");
        pickTime(screen.mTimeEdit, 17, 30);
        pickDate(screen.mDateEdit, mStart);
        save(screen);

        assertEquals(screen.getString(R.string.success_create_game), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            // The game is found by its start instant: the date from pickDate and the time 17:30.
            JsonObject game = findGame(mStart.withTime(17, 30, 0, 0));
            // Away was chosen, so this team, team_1, is not home and the opponent, team_2, is.
            assertEquals(401, game.getAsJsonObject("team_2").get("id").getAsInt());
            assertTrue(game.getAsJsonObject("team_2").get("is_home_team").getAsBoolean());
            assertFalse(game.getAsJsonObject("team_1").get("is_home_team").getAsBoolean());
            assertEquals(Store.SUBSEASON_ID, game.get("subseason_id").getAsInt());
        }
    }

    /** A team not seen before: its roster loads only once the v2 team arrives (onV2TeamReady). */
    @Test
    public void createsAGameAgainstATypedOpponentAndInvitesTheRoster() throws Exception {
        // Builds a new team copied from TEAM_ID under a fresh id, plus one player copied from an
        // existing one and moved onto it. Copying leaves the originals in the store unchanged.
        int teamId;
        synchronized (mServer.store()) {
            teamId = mServer.store().nextId();
            JsonObject team = copy(mServer.store().teams.get(Store.TEAM_ID));
            team.addProperty("id", teamId);
            mServer.store().teams.put(teamId, team);
            JsonObject player = copy(mServer.store().players.get(302));
            // The player's id is written as a string. getAsInt still reads it as a number for the
            // map key.
            player.addProperty("id", String.valueOf(mServer.store().nextId()));
            player.addProperty("team_id", teamId);
            mServer.store().players.put(player.get("id").getAsInt(), player);
        }
        allowAvailability(teamId);
        // Without leagues, the screen shows the typed opponent field instead of the spinner.
        GameCrudActivity screen = start("create", "{\"id\":" + teamId + ",\"name\":\"Stub Kites\"}", null);
        assertEquals(View.VISIBLE, screen.mOpponent.getVisibility());
        // The roster must be loaded before the invite box is checked, so the player can be
        // invited.
        TestSupport.waitFor(() -> screen.mRosterPlayers != null);
        choose(screen.mSubseason, "Playoffs");
        choose(screen.mHomeAway, "Home");
        screen.mOpponent.setText("Stub Ravens");
        pickDate(screen.mDateEdit, mStart);
        screen.mCheckBox.setChecked(true);
        save(screen);

        assertEquals(screen.getString(R.string.success_create_game), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject game = null;
            // Keeps the last game whose team_1 is the new team.
            for (JsonObject g : mServer.store().games.values()) {
                if (g.getAsJsonObject("team_1").get("id").getAsInt() == teamId) game = g;
            }
            assertEquals("Stub Ravens", game.getAsJsonObject("team_2").get("name").getAsString());
            assertEquals(202, game.get("subseason_id").getAsInt());
            int eventId = game.getAsJsonObject("event").get("id").getAsInt();
            boolean invited = false;
            for (JsonObject inv : mServer.store().invitations.values()) {
                // There must be an invitation for this game's event that names the copied player's
                // persona.
                invited |= inv.get("event_id").getAsInt() == eventId && inv.get("persona_id").getAsInt() == 2002;
            }
            assertTrue(invited);
        }
    }

    @Test
    public void editsTheTimeAndStatusAndResendsTheRsvps() throws Exception {
        int gameId, eventId, invitationId;
        synchronized (mServer.store()) {
            // Three fresh ids: a copy of an existing game, a copy of an existing event linked to
            // it, and one invitation already sent once.
            gameId = mServer.store().nextId();
            eventId = mServer.store().nextId();
            invitationId = mServer.store().nextId();
            JsonObject game = copy(mServer.store().games.get(601));
            game.addProperty("id", gameId);
            game.add("event", new JsonParser().parse("{\"id\":" + eventId + "}"));
            mServer.store().games.put(gameId, game);
            JsonObject event = copy(mServer.store().events.get(503));
            event.addProperty("id", eventId);
            event.addProperty("game_id", gameId);
            mServer.store().events.put(eventId, event);
            mServer.store().invitations.put(invitationId, new JsonParser().parse("{\"id\":" + invitationId + ",\"event_id\":"
                    + eventId + ",\"team_id\":" + Store.TEAM_ID + ",\"persona_id\":2002,\"status\":\"sent\",\"sent_count\":1}").getAsJsonObject());
        }
        BusRecorder recorder = new BusRecorder();
        GameCrudActivity screen = start("edit", TEAM + "}", "{\"id\":" + eventId + ",\"game_id\":" + gameId
                + ",\"start_date_time\":\"" + TIME.print(mStart) + "\",\"location\":\"Main Field\",\"game\":{\"status\":\"scheduled\","
                + "\"subseason_id\":" + Store.SUBSEASON_ID + "}}");
        // The screen fetches the game after it starts. Waiting for the NginGameResponse and then
        // for a selected subseason means the edits are made on the loaded form.
        recorder.waitFor(NginGameResponse.class);
        TestSupport.waitFor(screen.mSubseason::isItemSelected);
        DateTime moved = mStart.plusDays(1).withTime(20, 15, 0, 0);
        pickDate(screen.mDateEdit, moved);
        pickTime(screen.mTimeEdit, 20, 15);
        choose(screen.mGameStatus, "Postponed");
        // The positive answer resends the RSVPs, so sent_count goes from 1 to 2.
        saveAnswering(screen, DialogInterface.BUTTON_POSITIVE);

        assertEquals(screen.getString(R.string.success_edit_game), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject game = mServer.store().games.get(gameId);
            assertEquals("postponed", game.get("status").getAsString());
            // Both the game and its event move to the new start.
            assertEquals(moved, new DateTime(game.get("start_date_time").getAsString()));
            assertEquals(moved, new DateTime(mServer.store().events.get(eventId).get("start_date_time").getAsString()));
            assertEquals(2, mServer.store().invitations.get(invitationId).get("sent_count").getAsInt());
        }
    }

    /** The first fetch of the game fails (the server has it only later); the save still goes through. */
    @Test
    public void savesAnEditWhoseGameFetchFailed() {
        int gameId;
        synchronized (mServer.store()) {
            // Only an id is reserved, and nothing is stored under it yet, so the screen's first
            // fetch fails.
            gameId = mServer.store().nextId();
        }
        BusRecorder recorder = new BusRecorder();
        GameCrudActivity screen = start("edit", TEAM + "}", "{\"id\":" + gameId + ",\"game_id\":" + gameId + ",\"start_date_time\":\""
                + TIME.print(mStart) + "\",\"game\":{\"status\":\"scheduled\",\"subseason_id\":" + Store.SUBSEASON_ID + "}}");
        // The failure arrives as a ResponseError for NginGameResponse.
        assertEquals(NginGameResponse.class, recorder.waitFor(ResponseError.class).getExpectedResponseClass());
        synchronized (mServer.store()) {
            // The game is added only after that failure, so later requests find it.
            JsonObject game = copy(mServer.store().games.get(601));
            game.addProperty("id", gameId);
            game.add("event", new JsonParser().parse("{\"id\":" + gameId + "}"));
            mServer.store().games.put(gameId, game);
        }
        TestSupport.waitFor(screen.mSubseason::isItemSelected);
        pickTime(screen.mTimeEdit, 20, 15);
        // The negative answer declines resending the RSVPs, and the save itself must still happen.
        saveAnswering(screen, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(screen.getString(R.string.success_edit_game), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            assertEquals(mStart.withTime(20, 15, 0, 0), new DateTime(mServer.store().games.get(gameId).get("start_date_time").getAsString()));
        }
    }

    /** A solo team's save turns on with whichever field is filled last: the subseason or the typed opponent. */
    @Test
    public void aSoloTeamsSaveTurnsOnWithTheLastFieldFilled() {
        // Two screens get the same fields in different orders, and both must end with save
        // enabled.
        GameCrudActivity bySubseason = start("create", TEAM + "}", null);
        choose(bySubseason.mHomeAway, "Home");
        bySubseason.mOpponent.setText("Stub Ravens");
        pickDate(bySubseason.mDateEdit, mStart);
        choose(bySubseason.mSubseason, "Playoffs");
        assertTrue(bySubseason.findViewById(R.id.btn_action_bar).isEnabled());

        GameCrudActivity byOpponent = start("create", TEAM + "}", null);
        choose(byOpponent.mSubseason, "Playoffs");
        choose(byOpponent.mHomeAway, "Home");
        pickDate(byOpponent.mDateEdit, mStart);
        byOpponent.mOpponent.setText("Stub Ravens");
        assertTrue(byOpponent.findViewById(R.id.btn_action_bar).isEnabled());
    }

    /**
     * The team is on its own opponents list. A typed name, then "existing" with the hint still showing: the save
     * picks no opponent and the server's refusal is shown.
     */
    @Test
    public void savingWithTheOpponentHintShowingPicksNoOpponent() {
        synchronized (mServer.store()) {
            // Adds the team itself, under its own id, to the opponents list. The finally removes
            // it again, so later tests see the list as before.
            mServer.store().opponents.put(Store.TEAM_ID, new JsonParser().parse("{\"id\":" + Store.TEAM_ID
                    + ",\"name\":\"Stub Falcons\",\"team_id\":" + Store.TEAM_ID + ",\"subseason_id\":" + Store.SUBSEASON_ID + "}").getAsJsonObject());
        }
        try {
            GameCrudActivity screen = start("create", TEAM + "}", null);
            choose(screen.mSubseason, "Regular Season");
            choose(screen.mHomeAway, "Home");
            screen.mOpponent.setText("Stub Ravens");
            pickDate(screen.mDateEdit, mStart);
            // Switching to existing opponents after typing a name leaves the spinner showing its
            // hint.
            screen.findViewById(R.id.rb_existing).performClick();
            // Waits until the spinner holds two entries before saving.
            TestSupport.waitFor(() -> screen.mOpponentSpinner.getCount() == 2);
            BusRecorder recorder = new BusRecorder();
            // Clicked directly, not through save, since the screen must not finish. The refusal
            // comes back as a ResponseError.
            screen.findViewById(R.id.btn_action_bar).performClick();

            assertEquals(NginGameResponse.class, recorder.waitFor(ResponseError.class).getExpectedResponseClass());
            assertFalse(screen.isFinishing());
        } finally {
            synchronized (mServer.store()) {
                mServer.store().opponents.remove(Store.TEAM_ID);
            }
        }
    }

    /** Saves an edit, answers the resend-RSVPs question with the button, and waits for the screen to finish. */
    private static void saveAnswering(GameCrudActivity screen, int button) {
        // Saving an edit asks whether to resend RSVPs. The wait covers the dialog appearing some
        // time after the click.
        screen.findViewById(R.id.btn_action_bar).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }

    /**
     * Gives a team the same permissions as the setup, for any team id, so a newly added team can
     * have them too.
     */
    private static void allowAvailability(int teamId) {
        ConfigurationManager.TeamPermissions permissions = new ConfigurationManager.TeamPermissions();
        permissions.isAdmin = true;
        permissions.hasAvailability = true;
        BrareNoApplication.sConfigManager.setTeamPermissions(teamId, permissions);
    }

    private GameCrudActivity start(String action, String team, String model) {
        // The controller goes into mScreens before its activity is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCrudActivity.class)
                .putExtra("action", action)
                .putExtra("team_model", team);
        if (model != null) intent.putExtra("model", model);
        mScreens.add(Robolectric.buildActivity(GameCrudActivity.class, intent).setup());
        return mScreens.get(mScreens.size() - 1).get();
    }

    private static JsonObject copy(JsonObject o) {
        // Makes a deep copy by going through JSON text, so changes to the copy leave the stored
        // original alone.
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private JsonObject findGame(DateTime start) {
        for (JsonObject game : mServer.store().games.values()) {
            // Compares instants parsed from the stored strings and returns the first game with
            // that start.
            if (start.equals(new DateTime(game.get("start_date_time").getAsString()))) return game;
        }
        throw new AssertionError("no game at " + start);
    }

    /** Picks the item once the spinner lists it and its list has not been reloaded for 20 looks (a reload clears the choice). */
    private static void choose(SpinnerWithHint spinner, String item) {
        // The arrays let the lambda keep state between polls: the last adapter seen, and how many
        // polls in a row it stayed the same.
        Object[] list = {null};
        int[] looks = {0};
        TestSupport.waitFor(() -> {
            // The same adapter object as in the last poll adds one, and a new one resets the count
            // to zero. So after a reload, the item is picked only once 21 polls in a row have seen
            // the same adapter.
            looks[0] = list[0] == spinner.getAdapter() ? looks[0] + 1 : 0;
            list[0] = spinner.getAdapter();
            return looks[0] > 20 && indexOf(spinner, item) >= 0;
        });
        // Selects by position, then runs the main looper so that work queued by the selection can
        // run.
        spinner.setSelection(indexOf(spinner, item));
        ShadowLooper.idleMainLooper();
    }

    private static int indexOf(SpinnerWithHint spinner, String item) {
        // Compares items with equals against the text, and returns -1 when the spinner does not
        // list it.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }
}
