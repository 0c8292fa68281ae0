/*
 * Tests RsvpDetailActivity, the screen for viewing and saving RSVP answers, against the test
 * server seeded through RsvpServer. Each test signs in as the member or the admin and adds events,
 * invitations and answers. It then builds the screen's intent with detail, or takes it from My
 * RSVPs, and opens it with open, which waits until the list has the expected number of rows.
 * Several tests rebind the adapter with reordered or replaced items, to check that a row view
 * takes its note and buttons from the item it is bound to now. Screens are paused, stopped and
 * destroyed at the end of each test.
 */
package com.brareno.android.rsvp.detail;

import static com.brareno.android.rsvp.RsvpServer.answer;
import static com.brareno.android.rsvp.RsvpServer.event;
import static com.brareno.android.rsvp.RsvpServer.invite;
import static com.brareno.android.rsvp.RsvpServer.rsvpOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brareno.android.TestSupport;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.rsvp.RsvpServer;
import com.brareno.android.rsvp.my_rsvps.MyRsvpsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RsvpDetailActivityTest {

    /**
     * Searches only the rows currently laid out, matching on their tv_event_name text; it returns
     * null while none matches, which waitFor polls on.
     */
    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((android.widget.TextView) row.findViewById(R.id.tv_event_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void savesAChangedAnswerAndNoteAndFinishesWithTheSavedMessage() {
        RsvpServer.signIn(Store.MEMBER_USER_NAME, Store.MEMBER_PASSWORD, false);
        LocalDate day = LocalDate.now().plusDays(1);
        int invitation = invite(event("Relay Clinic", day, false), 2003);
        answer(invitation, "no");

        // My RSVPs opens the detail for a tapped event.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), MyRsvpsActivity.class);
        list.putExtra("season_id", RsvpServer.SEASON_ID);
        list.putExtra("team_model", RsvpServer.TEAM_JSON);
        Activity rsvps = Robolectric.buildActivity(MyRsvpsActivity.class, list).setup().get();
        RecyclerView rows = (RecyclerView) rsvps.findViewById(R.id.rv_my_rsvp_list);
        TestSupport.waitFor(() -> rowOf(rows, "Relay Clinic") != null);
        View row = rowOf(rows, "Relay Clinic");
        // The tap is aimed at the row's vertical middle, 20 px from the list's left edge, in list
        // coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a single tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        // My RSVPs starts the detail screen with startActivityForResult; its intent is then reused
        // to open the detail screen directly.
        Intent intent = shadowOf(rsvps).getNextStartedActivityForResult().intent;
        assertArrayEquals(new int[]{invitation}, intent.getIntArrayExtra("EVENT_INVITATION_ID"));
        // My RSVPs passes mode "4" and only the tapped invitation's id.
        assertEquals("4", intent.getStringExtra("MODE"));

        RsvpDetailActivity activity = Robolectric.buildActivity(RsvpDetailActivity.class, intent).setup().get();
        // Waits for the single invitation's row to be laid out once the screen has loaded it.
        TestSupport.waitFor(() -> activity.mRecyclerView.getChildCount() == 1);
        assertEquals("Relay Clinic", activity.mContextName.getText().toString());
        View item = activity.mRecyclerView.getChildAt(0);
        item.findViewById(R.id.iv_icon_rsvp_yes).performClick();
        ((EditText) item.findViewById(R.id.et_rsvp_note)).setText("Bringing the stopwatch");
        // The action button saves; the screen finishes only after the save, which is what the next
        // wait polls for.
        activity.mActionButton.performClick();

        TestSupport.waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The caller receives the save_rsvps string as success_msg in the result intent.
        assertEquals(activity.getString(R.string.save_rsvps), shadow.getResultIntent().getStringExtra("success_msg"));
        // A null date selects the answer for the whole event, the kind that answer() stores.
        JsonObject saved = rsvpOf(invitation, null);
        assertEquals("yes", saved.get("response").getAsString());
        assertEquals("Bringing the stopwatch", saved.get("note").getAsString());
    }

    /** The extras the callers give the detail screen, with the team. */
    private static Intent detail(int event, LocalDate day, String mode, boolean weekly, int... invitations) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RsvpDetailActivity.class);
        intent.putExtra("EVENT_INVITATION_ID", invitations);
        intent.putExtra("MODE", mode);
        intent.putExtra("EVENT_ID", String.valueOf(event));
        intent.putExtra("SEASON_ID", RsvpServer.SEASON_ID);
        intent.putExtra("EVENT_DATE", RsvpServer.start(day));
        intent.putExtra("ALLDAY_EVENT", "false");
        intent.putExtra("RECURRING_EVENT", String.valueOf(weekly));
        intent.putExtra("team_model", RsvpServer.TEAM_JSON);
        return intent;
    }

    private static ActivityController<RsvpDetailActivity> open(Intent intent, int rows) {
        // setup runs the screen through create, start, resume and visible before waiting for rows.
        ActivityController<RsvpDetailActivity> screen = Robolectric.buildActivity(RsvpDetailActivity.class, intent).setup();
        // Returns only once exactly rows row views are laid out.
        TestSupport.waitFor(() -> screen.get().mRecyclerView.getChildCount() == rows);
        return screen;
    }

    private static RsvpDetailAdapter adapter(RsvpDetailActivity activity) {
        return (RsvpDetailAdapter) activity.mRecyclerView.getAdapter();
    }

    /** Gives the list new items, as a refresh does, and waits for the rows to be bound to them. */
    private static void rebind(RsvpDetailActivity activity, ArrayList<RsvpDetailItem> items) {
        // setItems alone does not redraw; notifyDataSetChanged rebinds every row, and the wait
        // also requires no pending adapter updates, so the rows show the new items when it
        // returns.
        adapter(activity).setItems(items);
        adapter(activity).notifyDataSetChanged();
        TestSupport.waitFor(() -> activity.mRecyclerView.getChildCount() == items.size()
                && !activity.mRecyclerView.hasPendingAdapterUpdates());
    }

    private static EditText note(RsvpDetailActivity activity, int row) {
        return (EditText) activity.mRecyclerView.getChildAt(row).findViewById(R.id.et_rsvp_note);
    }

    /** Casey (2001) answered yes with a note, Riley (2002) no without: the admin's two rows. */
    private static ActivityController<RsvpDetailActivity> openMyTwoRows() throws Exception {
        // Switches to this test's own cache database and empties it, so no roster or invitations
        // cached by another test are found.
        TestSupport.useThisTestsCacheDatabase();
        ApiEndPointManager.clearLocalCache();
        RsvpServer.signIn(Store.ADMIN_USER_NAME, Store.ADMIN_PASSWORD, true);
        LocalDate day = LocalDate.now().plusDays(4);
        int event = event("Car Wash", day, false);
        int casey = invite(event, 2001), riley = invite(event, 2002);
        answer(casey, "yes");
        // rsvpOf returns the stored JsonObject itself, so adding the note here changes the
        // server's record.
        rsvpOf(casey, null).addProperty("note", "Bringing sponges");
        answer(riley, "no");
        // Mode "4" with both invitations gives two rows, Casey's first.
        return open(detail(event, day, "4", false, casey, riley), 2);
    }

    @Test
    public void severalOfMyInvitationsAreListedWhenNoRosterIsCached() throws Exception {
        ActivityController<RsvpDetailActivity> screen = openMyTwoRows();
        RsvpDetailActivity activity = screen.get();
        assertEquals("Casey Coach", ((TextView) activity.mRecyclerView.getChildAt(0).findViewById(R.id.tv_rsvp_persona_name)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
    }

    @Test
    public void aRowBoundToAnItemWithoutANoteShowsNoNote() throws Exception {
        ActivityController<RsvpDetailActivity> screen = openMyTwoRows();
        RsvpDetailActivity activity = screen.get();
        ArrayList<RsvpDetailItem> items = new ArrayList<>(adapter(activity).getItems());
        // After reversing, row 0 holds Riley's item and row 1 holds Casey's.
        Collections.reverse(items);
        // Each row view is bound to the other invitation now.
        rebind(activity, items);
        // Row 0 showed Casey's note before the rebind; bound to Riley's item, which has no note,
        // it must show empty text instead of keeping the old note.
        assertEquals("", note(activity, 0).getText().toString());
        assertEquals("Bringing sponges", note(activity, 1).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void aNoteTypedInARowBoundToAnotherItemChangesOnlyThatItem() throws Exception {
        ActivityController<RsvpDetailActivity> screen = openMyTwoRows();
        RsvpDetailActivity activity = screen.get();
        RsvpDetailItem casey = adapter(activity).getItem(0), riley = adapter(activity).getItem(1);
        ArrayList<RsvpDetailItem> items = new ArrayList<>(adapter(activity).getItems());
        Collections.reverse(items);
        rebind(activity, items);
        // Text typed into row 0 after the swap must reach Riley's item, the one that row is bound
        // to now.
        note(activity, 0).setText("Running late");
        assertEquals("Running late", riley.mModel.event_rsvp.note);
        assertEquals("Bringing sponges", casey.mModel.event_rsvp.note);
        // Casey's item keeps its note and is not marked modified.
        assertFalse(casey.mModified);
        screen.pause().stop().destroy();
    }

    @Test
    public void aRowThatShowedAReminderShowsTheAnswerButtonsForAnInvitation() throws Exception {
        ActivityController<RsvpDetailActivity> screen = openMyTwoRows();
        RsvpDetailActivity activity = screen.get();
        ArrayList<RsvpDetailItem> items = new ArrayList<>(adapter(activity).getItems());
        // A reminder item built from the first invitation's model is shown alone, and then the two
        // original items are rebound.
        RsvpDetailItem reminder = new RsvpDetailItem(items.get(0).mModel);
        reminder.isRsvpReminder = true;
        rebind(activity, new ArrayList<>(Collections.singletonList(reminder)));
        rebind(activity, items);
        // Both rows, including the view that last showed the reminder, must show the yes button
        // once they are bound to invitation items again.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, activity.mRecyclerView.getChildAt(i).findViewById(R.id.iv_icon_rsvp_yes).getVisibility());
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void anAnswerWithAUserButNoTimeShowsNoRespondedByLine() {
        RsvpServer.signIn(Store.MEMBER_USER_NAME, Store.MEMBER_PASSWORD, false);
        LocalDate day = LocalDate.now().plusDays(5);
        int event = event("Bake Sale", day, false);
        int invitation = invite(event, 2003);
        answer(invitation, "maybe");
        JsonObject user = new JsonObject();
        user.addProperty("id", Store.MEMBER_USER_ID);
        user.addProperty("first_name", "Sam");
        user.addProperty("last_name", "Park");
        // The answer gains a user but no response time.
        rsvpOf(invitation, null).add("user", user);

        ActivityController<RsvpDetailActivity> screen = open(detail(event, day, "4", false, invitation), 1);
        String info = ((TextView) screen.get().mRecyclerView.getChildAt(0).findViewById(R.id.tv_requested_by)).getText().toString();
        // The actual text is passed as the assertion message, so a failure shows what the line
        // said.
        assertTrue(info, info.startsWith("Requested by"));
        assertFalse(info, info.contains("Responded by"));
        screen.pause().stop().destroy();
    }

    /** Caches the event's invitations as the team screen's request does; the roster is not cached. */
    private static void cacheTeamInvitations(int event, LocalDate day) {
        // The request fields are the event, the team, the day and the v1 sports version;
        // ApiEndPointManager sends the request, and per this helper's comment the result is
        // cached.
        EventInvitationsApiParams params = new EventInvitationsApiParams();
        params.event_id = String.valueOf(event);
        params.team_id = String.valueOf(Store.TEAM_ID);
        params.date = day.toString();
        params.setSportsVersionV1();
        // The recorder exists before the request is sent, so it cannot miss the
        // EventInvitationCollection posted on the bus; waiting for that collection makes the cache
        // filled before the screen opens.
        TestSupport.BusRecorder recorder = new TestSupport.BusRecorder();
        new ApiEndPointManager<EventInvitationsApiParams>().get(params);
        recorder.waitFor(EventInvitationCollection.class);
    }

    @Test
    public void personaAndMultiEditScreensOpenWhenNoRosterIsCached() throws Exception {
        TestSupport.useThisTestsCacheDatabase();
        ApiEndPointManager.clearLocalCache();
        RsvpServer.signIn(Store.ADMIN_USER_NAME, Store.ADMIN_PASSWORD, true);
        LocalDate day = LocalDate.now().plusDays(6);
        int event = event("Fun Run", day, false);
        int invitation = invite(event, 2004);
        answer(invitation, "yes");
        cacheTeamInvitations(event, day);

        // Modes "1" and "2" are each opened for the same invitation, each expecting one row and
        // the event's title.
        for (String mode : new String[]{"1", "2"}) {
            ActivityController<RsvpDetailActivity> screen = open(detail(event, day, mode, false, invitation), 1);
            assertEquals("Fun Run", screen.get().mContextName.getText().toString());
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void multiEditOpensForAnInvitationNotYetAnsweredAndSavesTheAnswerForEach() {
        RsvpServer.signIn(Store.ADMIN_USER_NAME, Store.ADMIN_PASSWORD, true);
        LocalDate day = LocalDate.now().plusDays(7);
        int event = event("Field Day", day, false);
        int invitation = invite(event, 2004), answered = invite(event, 2003);
        answer(answered, "no");
        cacheTeamInvitations(event, day);
        // Two invitations are passed, but a single row is shown; the yes tapped on that row is
        // saved for both, as the asserts below check.
        ActivityController<RsvpDetailActivity> screen = open(detail(event, day, "2", false, invitation, answered), 1);
        RsvpDetailActivity activity = screen.get();
        assertEquals("Field Day", activity.mContextName.getText().toString());

        activity.mRecyclerView.getChildAt(0).findViewById(R.id.iv_icon_rsvp_yes).performClick();
        activity.mActionButton.performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("yes", rsvpOf(invitation, null).get("response").getAsString());
        assertEquals("yes", rsvpOf(answered, null).get("response").getAsString());
        screen.pause().stop().destroy();
    }

    @Test
    public void finishesWhenStartedWithoutAnEventDate() {
        // Event id 1 and invitation id 1 are never loaded, because the screen finishes during
        // create.
        Intent intent = detail(1, LocalDate.now(), "1", false, 1);
        intent.removeExtra("EVENT_DATE");
        // Only create is run, so isFinishing is checked right after onCreate.
        ActivityController<RsvpDetailActivity> screen = Robolectric.buildActivity(RsvpDetailActivity.class, intent).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void aSaveForTheWholeSeriesAfterAFailedSaveForThisDateAppliesToTheSeries() {
        RsvpServer.signIn(Store.MEMBER_USER_NAME, Store.MEMBER_PASSWORD, false);
        LocalDate day = LocalDate.now().plusDays(2);
        int event = event("Lap Swim", day, true);
        int invitation = invite(event, 2003);
        // Opened for the first occurrence of a weekly event before any answer exists.
        ActivityController<RsvpDetailActivity> screen = open(detail(event, day, "4", true, invitation), 1);
        RsvpDetailActivity activity = screen.get();
        // Meanwhile the admin cancels this date, so a save for it alone fails.
        synchronized (TestSupport.server().store()) {
            JsonArray cancelled = new JsonArray();
            cancelled.add(day.toString());
            TestSupport.server().store().events.get(event).add("cancelled_dates", cancelled);
        }
        activity.mRecyclerView.getChildAt(0).findViewById(R.id.iv_icon_rsvp_yes).performClick();

        activity.mActionButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.mActionButton.performClick();
        AlertDialog series = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second entry of the dialog's list is picked before confirming; the answer then
        // appears as the whole-event answer, with no date.
        series.getListView().performItemClick(null, 1, 1);
        series.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("yes", rsvpOf(invitation, null).get("response").getAsString());
        screen.pause().stop().destroy();
    }
}
