/*
 * Tests the team RSVP screen for a single event. In the main test an admin invites persona 2003
 * and gets a yes from 2002, while 2001 and 2004 are left uninvited. The test then checks each
 * persona's status code, the counts on the filter buttons and the row order. It also checks that
 * Invite/Remind, used under the Not Sent filter, invites the remaining personas. A second test
 * clears Team's static instance by reflection and drops the team extra, expecting the screen to
 * finish during creation. A third deletes the event from the server store before opening and
 * expects edit mode to stay reachable after the load error. teamRsvps builds the intent that all
 * three tests share.
 */
package com.brareno.android.rsvp.team;

import static com.brareno.android.rsvp.RsvpServer.answer;
import static com.brareno.android.rsvp.RsvpServer.event;
import static com.brareno.android.rsvp.RsvpServer.invite;
import static com.brareno.android.rsvp.RsvpServer.invited;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brareno.android.TestSupport;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.rsvp.RsvpServer;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class TeamRsvpsActivityTest {

    private static String count(TeamRsvpsActivity activity, int filterButton) {
        // Reads the count label inside a filter button as text, for example "1".
        return ((TextView) activity.findViewById(filterButton).findViewById(R.id.filter_btn_count)).getText().toString();
    }

    private static Map<Integer, Integer> statusByPersona(TeamRsvpsActivity activity) {
        // Maps persona id to status code; a persona that appears twice keeps the status of its
        // last row.
        Map<Integer, Integer> statuses = new HashMap<>();
        for (TeamRsvpItem item : activity.mAdapter.getItems()) {
            statuses.put(item.persona.id, item.rsvpStatus);
        }
        return statuses;
    }

    @Test
    public void listsTheRosterWithStatusesAndCountsAndAnAdminInvitesTheOthers() {
        RsvpServer.signIn(Store.ADMIN_USER_NAME, Store.ADMIN_PASSWORD, true);
        LocalDate day = LocalDate.now().plusDays(3);
        int event = event("Team Photo", day, false);
        answer(invite(event, 2002), "yes");
        invite(event, 2003);

        TeamRsvpsActivity activity = Robolectric.buildActivity(TeamRsvpsActivity.class, teamRsvps(event, day)).setup().get();

        // At least four rows are needed because personas 2001 to 2004 are all asserted; the roster
        // may hold more.
        TestSupport.waitFor(() -> statusByPersona(activity).size() >= 4);
        Map<Integer, Integer> statuses = statusByPersona(activity);
        // The assertions fix the codes: 1 for an answered yes, 4 for invited with no answer, 0 for
        // never invited.
        assertEquals(1, (int) statuses.get(2002));
        assertEquals(4, (int) statuses.get(2003));
        assertEquals(0, (int) statuses.get(2001));
        assertEquals(0, (int) statuses.get(2004));
        assertEquals("1", count(activity, R.id.fb_yes));
        assertEquals("0", count(activity, R.id.fb_no));
        assertEquals("1", count(activity, R.id.fb_pending));
        // Every row except the two invited personas counts as not sent, so a roster of four gives
        // "2".
        assertEquals(String.valueOf(statuses.size() - 2), count(activity, R.id.fb_not_sent));
        // Rows are listed yes first: Riley (2002) heads the list.
        assertEquals("Riley Coach", ((TextView) activity.mRecyclerView.getChildAt(0).findViewById(R.id.tv_rsvp_persona_name)).getText().toString());

        // With the Not Sent filter on, Invite/Remind invites the rows shown; the list reloads with
        // them pending and, the filters reset, shows every row again.
        activity.findViewById(R.id.fb_not_sent).performClick();
        // Once the Not Sent filter is on, the adapter shows only the uninvited rows.
        TestSupport.waitFor(() -> activity.mAdapter.getItemCount() == statuses.size() - 2);
        activity.findViewById(R.id.btn_reminder).performClick();
        // The count falling to "0" signals that the list has reloaded after the invitations were
        // sent.
        TestSupport.waitFor(() -> "0".equals(count(activity, R.id.fb_not_sent)));
        assertTrue(invited(event, 2001));
        assertTrue(invited(event, 2004));
        assertEquals(statuses.size(), activity.mAdapter.getItemCount());
        assertEquals(4, (int) statusByPersona(activity).get(2001));
    }

    /** The extras the web page gives through IntentsPlugin, all Strings. */
    private static Intent teamRsvps(int event, LocalDate day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamRsvpsActivity.class);
        intent.putExtra("EVENT_ID", String.valueOf(event));
        intent.putExtra("EVENT_DATE", RsvpServer.start(day));
        intent.putExtra("SEASON_ID", RsvpServer.SEASON_ID);
        intent.putExtra("RECURRING_EVENT", "false");
        intent.putExtra("ALLDAY_EVENT", "false");
        intent.putExtra("team_model", RsvpServer.TEAM_JSON);
        return intent;
    }

    @Test
    public void finishesWhenNoTeamIsAvailable() throws Exception {
        // Team keeps a static sInstance; its value is saved here and put back in the finally block
        // so later tests in the same process still see a team.
        Field stored = Team.class.getDeclaredField("sInstance");
        stored.setAccessible(true);
        Object team = stored.get(null);
        stored.set(null, null);
        Intent intent = teamRsvps(1, LocalDate.now());
        // Without the extra and with the static field cleared, nothing can supply a team.
        intent.removeExtra("team_model");
        try {
            // Only create() is run, so the screen must already be finishing by the end of
            // onCreate.
            ActivityController<TeamRsvpsActivity> screen = Robolectric.buildActivity(TeamRsvpsActivity.class, intent).create();
            assertTrue(screen.get().isFinishing());
            screen.destroy();
        } finally {
            stored.set(null, team);
        }
    }

    @Test
    public void theAdminCanStillEditAfterTheInvitationsFailToLoad() {
        RsvpServer.signIn(Store.ADMIN_USER_NAME, Store.ADMIN_PASSWORD, true);
        LocalDate day = LocalDate.now().plusDays(3);
        int event = event("Banquet", day, false);
        // Another admin deletes the event, so its invitations no longer load.
        synchronized (TestSupport.server().store()) {
            TestSupport.server().store().events.remove(event);
        }
        // The recorder is registered before the screen opens so that the error from the invitation
        // load cannot be missed.
        TestSupport.BusRecorder recorder = new TestSupport.BusRecorder();
        ActivityController<TeamRsvpsActivity> screen = Robolectric.buildActivity(TeamRsvpsActivity.class, teamRsvps(event, day)).setup();
        TeamRsvpsActivity activity = screen.get();
        // Blocks until the invitation load's ResponseError reaches the bus, so the click below
        // happens after the failure.
        recorder.waitFor(ResponseError.class);

        activity.mEditButton.performClick();
        assertTrue(activity.mInEditMode);
        // The screen is taken down explicitly, leaving no live activity behind for later tests.
        screen.pause().stop().destroy();
    }
}
