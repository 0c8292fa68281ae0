/*
 * Robolectric tests that launch GameQuickScoreActivity with JSON String extras and then check both
 * the widgets on the screen and what the server store holds after a save. Before each test an
 * admin is signed in. start() registers team permissions, builds and sets up the activity, drains
 * the main looper and keeps the controller in mScreens, so closeScreens can pause, stop and
 * destroy every screen a test opened. The tests read and change the server store only while
 * holding the store's lock.
 */
package com.brareno.android.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brareno.android.BrareNoApplication;
import com.brareno.android.TestSupport;
import com.brareno.android.utils.ConfigurationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;

/** The quick score screen as the web view starts it (IntentsPlugin's String extras), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameQuickScoreActivityTest {
    private final StubServer mServer = TestSupport.server();
    /**
     * Holds a controller for each screen a test starts, since one test starts two screens and all
     * of them must be torn down afterwards.
     */
    private final List<ActivityController<GameQuickScoreActivity>> mScreens = new ArrayList<>();

    @Before
    public void signInAsAdmin() {
        TestSupport.signInAsAdmin();
    }

    /** Stopped screens leave the API bus, so they don't answer the next test's responses. */
    @After
    public void closeScreens() {
        for (ActivityController<GameQuickScoreActivity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void savesStatusScoresAndCommentsOnceSomethingChanged() throws Exception {
        int gameId;
        // Gives the test its own copy of game 601 under a new id, so the saved status, scores and
        // notes do not change the game that the other test starts against.
        synchronized (mServer.store()) {
            gameId = mServer.store().nextId();
            // Printing the stored game and parsing it back yields an independent JsonObject, so
            // setting the new id changes only the copy.
            JsonObject game = new JsonParser().parse(mServer.store().games.get(601).toString()).getAsJsonObject();
            game.addProperty("id", gameId);
            mServer.store().games.put(gameId, game);
        }
        GameQuickScoreActivity screen = start(gameId, "Soccer", false);
        View save = screen.findViewById(R.id.btn_action_bar);
        // The home score shown comes from the model's home_team_score_api value of "2".
        assertEquals("2", screen.mHomeScore.getText().toString());
        assertFalse(save.isEnabled());
        // Save is enabled only while something differs from the loaded values: plus takes home
        // from 2 to 3 and enables it, and minus returns it to 2 and disables it again.
        screen.mHomeScorePlus.performClick();
        assertTrue(save.isEnabled());
        screen.mHomeScoreMinus.performClick();
        assertFalse(save.isEnabled());

        // The effect of the spinner selection is not immediate, so the test polls until save
        // becomes enabled.
        screen.mStatus.setSelection(1);
        TestSupport.waitFor(save::isEnabled);
        // Home goes from 2 to 3, matching the "3" later asserted for team_1, while away is typed
        // directly as 4 for team_2.
        screen.mHomeScorePlus.performClick();
        screen.mAwayScore.setText("4");
        screen.mComments.getEditText().setText("Late winner");
        save.performClick();
        TestSupport.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.success_quickscore_game), shadowOf(screen).getResultIntent().getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject game = mServer.store().games.get(gameId);
            // Status entry 1 is saved to the server as "completed".
            assertEquals("completed", game.get("status").getAsString());
            assertEquals("3", game.getAsJsonObject("team_1").get("score").getAsString());
            assertEquals("4", game.getAsJsonObject("team_2").get("score").getAsString());
            assertEquals("Late winner", game.get("notes").getAsString());
        }
    }

    @Test
    public void stepsByHalfPointsOnlyWithTheTeamsPermission() {
        // Without the half-point permission a plus click on away steps by one, taking the score
        // from 1 to 2.
        GameQuickScoreActivity screen = start(601, "Basic", false);
        screen.mAwayScorePlus.performClick();
        assertEquals("2", screen.mAwayScore.getText().toString());

        // With the permission the same click steps by a half, taking the score from 1 to 1.5.
        screen = start(601, "Basic", true);
        screen.mAwayScorePlus.performClick();
        assertEquals("1.5", screen.mAwayScore.getText().toString());
        // Typing 1.3 leaves "1." in the field, because the trailing 3 is refused while half points
        // are on.
        screen.mAwayScore.setText("1.3");
        assertEquals("1.", screen.mAwayScore.getText().toString());
    }

    /** A v1 GameEvent in progress, home 2 : away 1, for a team of the sport and half-point permission. */
    private GameQuickScoreActivity start(int gameId, String sport, boolean halfPoints) {
        // The permissions are stored under Store.TEAM_ID, which is the id that the team_model
        // extra carries.
        ConfigurationManager.TeamPermissions permissions = new ConfigurationManager.TeamPermissions();
        permissions.isAdmin = true;
        permissions.hasHalfPointScoring = halfPoints;
        BrareNoApplication.sConfigManager.setTeamPermissions(Store.TEAM_ID, permissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameQuickScoreActivity.class)
                .putExtra("team_model", "{\"id\":" + Store.TEAM_ID + ",\"name\":\"Stub Falcons\",\"sport_name\":\"" + sport + "\"}")
                .putExtra("model", "{\"id\":503,\"game_id\":" + gameId + ",\"game\":{\"status\":\"in_progress\","
                        + "\"home_team_name\":\"Stub Falcons\",\"away_team_name\":\"Stub Hawks\","
                        + "\"home_team_score_api\":\"2\",\"away_team_score_api\":\"1\"}}");
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs the work it posted.
        mScreens.add(Robolectric.buildActivity(GameQuickScoreActivity.class, intent).setup());
        ShadowLooper.idleMainLooper();
        // The controller added last is the screen just started.
        return mScreens.get(mScreens.size() - 1).get();
    }
}
