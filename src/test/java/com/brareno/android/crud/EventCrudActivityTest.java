/*
 * Tests EventCrudActivity started with string extras: an action of create or edit, the team as
 * JSON and, for edits, the event as JSON. Each test signs in as admin and gives the team admin and
 * availability permissions. It then drives the screen with the CrudScreens helpers and checks the
 * result intent and the events and invitations in the server's store. For edits, the test first
 * writes the event into the store itself; the stored form keeps recurrence in a nested recur
 * object, while the screen is given flat recur_ fields. Saving a repeating event opens a choice
 * dialog, which is answered by list position.
 */
package com.brareno.android.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brareno.android.crud.CrudScreens.pickDate;
import static com.brareno.android.crud.CrudScreens.pickTime;
import static com.brareno.android.crud.CrudScreens.result;
import static com.brareno.android.crud.CrudScreens.save;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.brareno.android.BrareNoApplication;
import com.brareno.android.TestSupport;
import com.brareno.android.utils.ConfigurationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import stub.server.Store;
import stub.server.StubServer;

/** The event screen as the web view starts it (IntentsPlugin's String extras), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EventCrudActivityTest {
    /**
     * Prints times with their zone offset, so 18:00 at a +02:00 offset ends in "T18:00:00+02:00",
     * the form the model JSON uses.
     */
    private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");
    private final StubServer mServer = TestSupport.server();
    /**
     * Tomorrow at 18:00 in the default zone. Other times are derived from it with withTime or
     * plusWeeks.
     */
    private final DateTime mStart = LocalDate.now().plusDays(1).toDateTime(new LocalTime(18, 0));

    @Before
    public void signInAsAdminWithAvailability() {
        TestSupport.signInAsAdmin();
        // These permissions are set for TEAM_ID, the team every intent here carries.
        ConfigurationManager.TeamPermissions permissions = new ConfigurationManager.TeamPermissions();
        permissions.isAdmin = true;
        permissions.hasAvailability = true;
        BrareNoApplication.sConfigManager.setTeamPermissions(Store.TEAM_ID, permissions);
    }

    @Test
    public void createsTheEventInvitesTheRosterAndFinishesWithTheMessage() throws Exception {
        EventCrudActivity screen = start("create", null);
        // The roster loads after the screen starts, so the test waits for it before the invite box
        // is used.
        TestSupport.waitFor(() -> screen.mRosterPlayers != null);
        assertEquals(View.VISIBLE, screen.mCheckBox.getVisibility());
        // The millis make the title unique in the store, which find depends on.
        screen.mTitle.setText("Scrimmage " + mStart.getMillis());
        pickDate(screen.mDateEdit, mStart);
        pickTime(screen.mStartTimeEdit, 17, 0);
        pickTime(screen.mEndTimeEdit, 18, 30);
        screen.mCheckBox.setChecked(true);
        save(screen);

        assertEquals(screen.getString(R.string.success_create_event), result(screen).getStringExtra("success_msg"));
        assertTrue(new JSONObject(result(screen).getStringExtra("result")).getBoolean("refresh"));
        synchronized (mServer.store()) {
            JsonObject event = find("Scrimmage " + mStart.getMillis());
            // Only times were picked here, and the date came from pickDate, so both instants fall
            // on mStart's day.
            assertEquals(mStart.withTime(17, 0, 0, 0), new DateTime(event.get("start_date_time").getAsString()));
            assertEquals(mStart.withTime(18, 30, 0, 0), new DateTime(event.get("end_date_time").getAsString()));
            // The roster is every persona with a player row for this team and season. The invited
            // set must match it exactly, and it must not be empty.
            Set<Integer> roster = new HashSet<>(), invited = new HashSet<>();
            for (JsonObject p : mServer.store().players.values()) {
                if (p.get("team_id").getAsInt() == Store.TEAM_ID && p.get("season_id").getAsInt() == Store.SEASON_ID) {
                    roster.add(p.get("persona_id").getAsInt());
                }
            }
            for (JsonObject inv : mServer.store().invitations.values()) {
                if (inv.get("event_id").getAsInt() == event.get("id").getAsInt()) invited.add(inv.get("persona_id").getAsInt());
            }
            assertFalse(roster.isEmpty());
            assertEquals(roster, invited);
        }
    }

    @Test
    public void editsTheTitleAndTimes() throws Exception {
        // storeEvent writes the event straight into the store and returns its new id. model passes
        // that id to the screen, so the save updates the event rather than creating one.
        int id = storeEvent("Film session", mStart, null);
        EventCrudActivity screen = start("edit", model(id, "Film session", mStart, null));
        screen.mTitle.setText("Film review");
        pickTime(screen.mStartTimeEdit, 19, 0);
        pickTime(screen.mEndTimeEdit, 21, 15);
        save(screen);

        assertEquals(screen.getString(R.string.success_edit_event), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject event = mServer.store().events.get(id);
            assertEquals("Film review", event.get("title").getAsString());
            assertEquals(mStart.withTime(19, 0, 0, 0), new DateTime(event.get("start_date_time").getAsString()));
            assertEquals(mStart.withTime(21, 15, 0, 0), new DateTime(event.get("end_date_time").getAsString()));
        }
    }

    @Test
    public void editingARepeatingEventForAllFutureDaysSplitsTheSeries() throws Exception {
        // The weekday of mStart in lower-case English, such as "tuesday". It is used both as a
        // days entry and in the recur_week_ key.
        String day = mStart.dayOfWeek().getAsText(Locale.US).toLowerCase(Locale.US);
        LocalDate end = mStart.toLocalDate().plusDays(60);
        int id = storeEvent("Practice series", mStart, "{\"interval\":\"week\",\"interval_value\":1,\"days\":[\"" + day
                + "\"],\"end_date\":\"" + end + "\"}");
        // Two weeks on is the series' third occurrence, and the screen is opened on that
        // occurrence.
        DateTime third = mStart.plusWeeks(2);
        EventCrudActivity screen = start("edit", model(id, "Practice series", third, ",\"recur_interval\":\"week\","
                + "\"recur_interval_value\":1,\"recur_week_" + day + "\":true,\"recur_end_date\":\"" + end + "\""));
        screen.mTitle.setText("Late practice");
        // Pressed directly rather than through save, because a repeating event first asks which
        // occurrences to change.
        screen.findViewById(R.id.btn_action_bar).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1, the second entry, is picked. The assertions below show it changed this
        // occurrence and the later ones.
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.success_edit_event), result(screen).getStringExtra("success_msg"));
        synchronized (mServer.store()) {
            JsonObject series = mServer.store().events.get(id), later = find("Late practice");
            assertEquals("Practice series", series.get("title").getAsString());
            // The old series now ends the day before the third occurrence: a third occurrence on a
            // Tuesday ends it on the Monday. The new event starts there and keeps the old end
            // date.
            assertEquals(third.toLocalDate().minusDays(1).toString(), series.getAsJsonObject("recur").get("end_date").getAsString());
            assertEquals(third, new DateTime(later.get("start_date_time").getAsString()));
            assertEquals(end.toString(), later.getAsJsonObject("recur").get("end_date").getAsString());
        }
    }

    /** A monthly series by weekday, starting on the first Monday of a month whose calendar has it in its second row. */
    @Test
    public void theRepeatDialogNamesAndKeepsAMonthlyWeekdayChoice() {
        // Steps month by month from next month until the 1st is a Wednesday. Day 6, five days on,
        // is then that month's first Monday, the case the dialog must name.
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        while (first.getDayOfWeek() != DateTimeConstants.WEDNESDAY) first = first.plusMonths(1);
        DateTime start = first.plusDays(5).toDateTime(new LocalTime(18, 0));
        int id = storeEvent("Monthly meeting", start, "{\"interval\":\"month\",\"interval_value\":1,\"month_repeat_by\":\"day_of_week\"}");
        EventCrudActivity screen = start("edit", model(id, "Monthly meeting", start, ",\"recur_interval\":\"month\","
                + "\"recur_interval_value\":1,\"recur_month_repeat_by\":\"day_of_week\""));
        // Clicking the repeat field opens the repeat dialog, and the looper run lets it show.
        screen.mRepeating.getEditText().performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog repeat = latestAlertDialog();
        // Item 1 of the monthly type spinner is the by-weekday choice, named from the start date.
        assertEquals("1st Monday of the month", ((Spinner) repeat.findViewById(R.id.sp_event_repeat_monthly_type)).getAdapter().getItem(1));
        // Pressing OK without changing anything must keep day_of_week.
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_action_bar).performClick();
        AlertDialog choice = latestAlertDialog();
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(screen::isFinishing);

        synchronized (mServer.store()) {
            // month_repeat_by must come through both the dialog and the split save unchanged.
            assertEquals("day_of_week", mServer.store().events.get(id).getAsJsonObject("recur").get("month_repeat_by").getAsString());
        }
    }

    @Test
    public void saveNeedsATitleAndAnEndTimeAfterTheStart() {
        int id = storeEvent("Team photo", mStart, null);
        EventCrudActivity screen = start("edit", model(id, "Team photo", mStart, null));
        View save = screen.findViewById(R.id.btn_action_bar);
        // A valid event starts with save enabled. Clearing the title turns save off, and typing
        // one turns it back on, with no other action.
        assertTrue(save.isEnabled());
        screen.mTitle.setText("");
        assertFalse(save.isEnabled());
        screen.mTitle.setText("Team photo day");
        assertTrue(save.isEnabled());

        // An end of 17:00 is before the 18:00 start, so the click shows the end-time error and the
        // screen stays open.
        pickTime(screen.mEndTimeEdit, 17, 0);
        save.performClick();
        assertEquals(screen.getString(R.string.error_event_end_date), screen.mEndTimeEdit.getError().toString());
        assertFalse(screen.isFinishing());
    }

    /** The latest AlertDialog shown, past any other kind of dialog shown after it. */
    private static AlertDialog latestAlertDialog() {
        // Walks every shown dialog in order and keeps the last AlertDialog. It returns null if
        // none was shown.
        AlertDialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) latest = (AlertDialog) dialog;
        }
        return latest;
    }

    /**
     * setup runs the activity through create, start, resume and visible. The action extra picks
     * create or edit, and team_model is always the same team.
     */
    private EventCrudActivity start(String action, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventCrudActivity.class)
                .putExtra("action", action)
                .putExtra("team_model", "{\"id\":" + Store.TEAM_ID + ",\"name\":\"Stub Falcons\"}");
        if (model != null) intent.putExtra("model", model);
        return Robolectric.buildActivity(EventCrudActivity.class, intent).setup().get();
    }

    /** A v1 Event as the web view passes it, two hours long from start. */
    private static String model(int id, String title, DateTime start, String recur) {
        // recur is added as raw JSON text inside the object, so it must begin with a comma.
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"start_date_time\":\"" + TIME.print(start)
                + "\",\"end_date_time\":\"" + TIME.print(start.plusHours(2)) + "\",\"all_day_event\":false,"
                + "\"location\":\"Main Field\"" + (recur == null ? "" : recur) + "}";
    }

    private int storeEvent(String title, DateTime start, String recur) {
        // Holds the store's lock for both the id allocation and the insert, as the other store
        // accesses here do.
        synchronized (mServer.store()) {
            int id = mServer.store().nextId();
            // The stored event reuses model's JSON without flat recur fields, then gets team_id
            // and the nested recur object.
            JsonObject event = new JsonParser().parse(model(id, title, start, null)).getAsJsonObject();
            event.addProperty("team_id", Store.TEAM_ID);
            if (recur != null) event.add("recur", new JsonParser().parse(recur));
            mServer.store().events.put(id, event);
            return id;
        }
    }

    private JsonObject find(String title) {
        // Returns the first event with the title; callers hold the store's lock. A missing title
        // fails the test.
        for (JsonObject event : mServer.store().events.values()) {
            if (title.equals(event.get("title").getAsString())) return event;
        }
        throw new AssertionError("no event " + title);
    }
}
