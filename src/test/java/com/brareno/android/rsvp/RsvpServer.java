package com.brareno.android.rsvp;

import android.widget.ProgressBar;

import com.brareno.android.BrareNoApplication;
import com.brareno.android.TestSupport;
import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.utils.ConfigurationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stub.server.Store;

/**
 * For the RSVP screens' tests: signs in and puts the tests' own events, invitations and answers
 * on the stand-in server, at noon UTC so that the day is the same in any time zone.
 */
public final class RsvpServer {
    /**
     * The team as the screens receive it in team_model.
     */
    public static final String TEAM_JSON = "{\"id\":" + Store.TEAM_ID + ",\"name\":\"Stub Falcons\"}";
    public static final String SEASON_ID = String.valueOf(Store.SEASON_ID);
    /**
     * The store is shared with the server's thread; every read and write here holds its lock.
     */
    private static final Store STORE = TestSupport.server().store();

    private RsvpServer() {
    }

    /** Signs in and stores the team permissions as AppConfigCordovaPlugin does. */
    public static void signIn(String user, String password, boolean admin) {
        // AppCompat's TintResources loads drawable classes through the JVM's class loader, which
        // under Robolectric is not the Android one; a spinner made first with the application's
        // resources caches the framework's progress drawable class for the screens' spinners.
        new ProgressBar(RuntimeEnvironment.getApplication());
        // Signing out and clearing first means the wait below ends on this login, not on an
        // earlier session.
        Api.getInstance().setAuthenticated(false);
        Api.getInstance().clear();
        LoginManager.getInstance().performLogin(user, password);
        // performLogin does not block, so the test polls until the session is authenticated.
        TestSupport.waitFor(() -> Api.getInstance().isAuthenticated());
        ConfigurationManager.TeamPermissions permissions = new ConfigurationManager.TeamPermissions();
        permissions.isAdmin = admin;
        // Every signed-in user is a roster member; only the admin flag varies.
        permissions.isRosterMember = true;
        BrareNoApplication.sConfigManager.setTeamPermissions(Store.TEAM_ID, permissions);
    }

    public static String start(LocalDate day) {
        // For example a day yyyy-MM-dd gives yyyy-MM-ddT12:00:00+00:00.
        return day + "T12:00:00+00:00";
    }

    /** An event of the team on the day at noon; if weekly, also on the three weeks after. */
    public static int event(String title, LocalDate day, boolean weekly) {
        JsonObject ev = new JsonObject();
        ev.addProperty("team_id", Store.TEAM_ID);
        ev.addProperty("title", title);
        ev.addProperty("all_day_event", false);
        ev.addProperty("start_date_time", start(day));
        ev.addProperty("location", "Pool");
        if (weekly) {
            JsonObject recur = new JsonObject();
            recur.addProperty("interval", "week");
            recur.addProperty("interval_value", 1);
            JsonArray days = new JsonArray();
            // The weekday as a lowercase name, for example "monday".
            days.add(day.getDayOfWeek().name().toLowerCase());
            recur.add("days", days);
            // Ending three weeks after the first day gives four weekly occurrences.
            recur.addProperty("end_date", day.plusWeeks(3).toString());
            ev.add("recur", recur);
        }
        return put(STORE.events, ev);
    }

    public static int invite(int event, int persona) {
        JsonObject inv = new JsonObject();
        inv.addProperty("event_id", event);
        inv.addProperty("team_id", Store.TEAM_ID);
        inv.addProperty("persona_id", persona);
        inv.addProperty("inviter_user_id", Store.ADMIN_USER_ID);
        inv.addProperty("status", "sent");
        inv.addProperty("created_at", start(LocalDate.now()));
        return put(STORE.invitations, inv);
    }

    /** An answer for the whole event. */
    public static void answer(int invitation, String response) {
        JsonObject rsvp = new JsonObject();
        rsvp.addProperty("event_invitation_id", invitation);
        rsvp.addProperty("response", response);
        rsvp.addProperty("note", "");
        rsvp.addProperty("is_exception", false);
        put(STORE.rsvps, rsvp);
    }

    /**
     * The id is taken and the record stored under one lock, so ids are never handed out twice and
     * the server never sees a record without its id.
     */
    private static int put(java.util.Map<Integer, JsonObject> records, JsonObject record) {
        synchronized (STORE) {
            int id = STORE.nextId();
            record.addProperty("id", id);
            records.put(id, record);
            return id;
        }
    }

    /** The server's answer to the invitation for the date, or for the whole event when date is null. */
    public static JsonObject rsvpOf(int invitation, LocalDate date) {
        synchronized (STORE) {
            for (JsonObject rsvp : STORE.rsvps.values()) {
                // A missing date and a JSON null date both mean an answer for the whole event.
                boolean dated = rsvp.has("date") && !rsvp.get("date").isJsonNull();
                if (rsvp.get("event_invitation_id").getAsInt() == invitation
                        && (date == null ? !dated : dated && date.toString().equals(rsvp.get("date").getAsString()))) {
                    // The stored object itself is returned, so changes made to it reach the
                    // server.
                    return rsvp;
                }
            }
            return null;
        }
    }

    /**
     * True for any invitation of the persona to the event, whatever its status.
     */
    public static boolean invited(int event, int persona) {
        synchronized (STORE) {
            for (JsonObject inv : STORE.invitations.values()) {
                if (inv.get("event_id").getAsInt() == event && inv.get("persona_id").getAsInt() == persona) {
                    return true;
                }
            }
            return false;
        }
    }
}
