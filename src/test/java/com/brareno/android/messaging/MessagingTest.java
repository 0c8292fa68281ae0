/*
 * Drives the message list, detail and compose screens under Robolectric against a stub server, and
 * checks both what the screens show and what the server's store holds afterwards. Each test seeds
 * messages straight into the store's message map, starts the list with the extras the web page
 * passes, and then waits for the server's answers to reach the UI. Every read or write of the
 * store is made while holding the store's lock, and some tests hold that lock on purpose so that
 * answers arrive in a chosen order. Helpers read the rows from the adapter's items, tap rows with
 * synthetic touch events, and open each next screen from the intent the previous one started.
 */
package com.brareno.android.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brareno.android.TestSupport;
import com.brareno.android.TestSupport.BusRecorder;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.messaging.compose.MessageComposeActivity;
import com.brareno.android.messaging.detail.MessageDetailActivity;
import com.brareno.android.messaging.lists.MessageAdapter;
import com.brareno.android.messaging.lists.MessageListActivity;
import com.brareno.android.messaging.lists.MessagingTabAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.Store;
import stub.server.StubServer;

/** The message screens as the web page opens them, signed in as the team admin. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * The store's message map is keyed by message id and shared with the server, so it is only
     * touched inside synchronized(mServer.store()).
     */
    private final StubServer mServer = TestSupport.server();
    private final Map<Integer, JsonObject> mMessages = mServer.store().messages;

    @Before
    public void signIn() {
        // Signs in only when the shared Api instance is not already authenticated.
        if (!Api.getInstance().isAuthenticated()) {
            TestSupport.signInAsAdmin();
        }
    }

    @Test
    public void inboxListsTheServersMessagesAndPagesOnAtTheBottom() {
        // twoPageList fills this list newest first, which is the order the Inbox shows.
        List<Integer> ids = new ArrayList<>();
        ActivityController<MessageListActivity> list = twoPageList(9100, ids);
        RecyclerView rv = folder(list.get(), 0);
        // The first answer holds 30 rows, and the other 5 of the 35 wait for page two.
        assertEquals(ids.subList(0, 30), shownIds(rv));

        // The scroll is large enough to reach the bottom whatever the row heights are, and
        // reaching the bottom makes the list ask for page two.
        rv.scrollBy(0, 100000);
        // 30 from page one plus 5 from page two gives 35.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 35);
        assertEquals(ids, shownIds(rv));
        list.pause().stop().destroy();
    }

    @Test
    public void comingBackToAPagedListShowsPageOneAndPagesOnFromThere() {
        List<Integer> ids = new ArrayList<>();
        ActivityController<MessageListActivity> list = twoPageList(9101, ids);
        RecyclerView rv = folder(list.get(), 0);
        rv.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 35);

        // After a restart the list must drop back to the first 30 rows, and only then does
        // toBottom load page two again.
        list.pause().stop().restart().resume();
        TestSupport.waitFor(() -> shownIds(rv).equals(ids.subList(0, 30)));
        TestSupport.waitFor(() -> toBottom(rv).equals(ids));
        list.pause().stop().destroy();
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainAtTheNextScrollToTheBottom() {
        List<Integer> ids = new ArrayList<>();
        ActivityController<MessageListActivity> list = twoPageList(9102, ids);
        RecyclerView rv = folder(list.get(), 0);
        // Registered before the scroll, so the error posted for page two is recorded.
        BusRecorder recorder = new BusRecorder();
        JsonObject token;
        synchronized (mServer.store()) { // signed out on the server: page 2 is refused
            token = mServer.store().tokens.remove(Api.getInstance().getToken());
        }
        // With the token gone, the request for page two fails and no rows are added.
        rv.scrollBy(0, 100000);
        recorder.waitFor(ResponseError.class);
        synchronized (mServer.store()) {
            mServer.store().tokens.put(Api.getInstance().getToken(), token);
        }
        // The token is back, so the next scroll to the bottom must ask for page two again and get
        // all 35 rows.
        TestSupport.waitFor(() -> toBottom(rv).equals(ids));
        list.pause().stop().destroy();
    }

    @Test
    public void aPageAskedForBeforeAPullToRefreshDoesNotReplaceTheRefreshedList() throws Exception {
        List<Integer> ids = new ArrayList<>();
        ActivityController<MessageListActivity> list = twoPageList(9103, ids);
        RecyclerView rv = folder(list.get(), 0);
        // The main looper is driven by hand, so the test decides when queued answers run.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        synchronized (mServer.store()) { // page 2 is answered once the scroll has settled
            rv.scrollBy(0, 100000);
            // This runs the scroll's work on the main thread, which sends the request for page two
            // while the server cannot yet answer it.
            main.idle();
        }
        // Polls for at most 500 × 10 ms, about 5 s, and stops as soon as the main looper has work
        // queued.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10); // until page 2's answer waits on the main thread
        }
        synchronized (mServer.store()) { // the refresh's page 1 is answered only after page 2's answer is in
            // The listener is read by reflection so the test can call the same callback a
            // pull-down would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            View swipe = page(list.get(), 0).findViewById(R.id.layout_swipe_refresh);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // pulled down
            // This runs page two's answer after the refresh has started; the assertion shows it
            // was not appended to the list.
            main.idle();
            assertEquals(ids.subList(0, 30), shownIds(rv));
        }
        // Once the lock is released the refresh's page one comes in, and page two can then be
        // loaded on top of it.
        TestSupport.waitFor(() -> toBottom(rv).equals(ids));
        list.pause().stop().destroy();
    }

    @Test
    public void openingAnUnreadMessageMarksItReadOnTheServer() {
        // The store holds read as a JSON boolean, so field reads it back as "false" or "true".
        int id = inboxMessage(Store.TEAM_ID, "Unread", 100, false);
        openFromInbox(id);
        TestSupport.waitFor(() -> field(id, "read").equals("true"));
    }

    @Test
    public void trashMovesTheMessageToTheTrashTab() {
        int id = inboxMessage(Store.TEAM_ID, "Old news", 101, true);
        ActivityController<MessageListActivity> list = startList(Store.TEAM_ID);
        // open pauses and stops the list, which is why it is restarted below.
        MessageDetailActivity detail = open(list, id).get();
        detail.findViewById(R.id.btn_trash).performClick();
        TestSupport.waitFor(detail::isFinishing);
        // The trash action changes the message's folder in the store; it does not delete the
        // message.
        assertEquals("Trash", field(id, "mail_folder_name"));

        // Restarting reloads the tabs so the move shows in both the Inbox and the Trash tab.
        list.restart().resume();
        RecyclerView inbox = folder(list.get(), 0);
        TestSupport.waitFor(() -> !shownIds(inbox).contains(id));
        ((ViewPager) list.get().findViewById(R.id.vp_messages)).setCurrentItem(2);
        // Tab 2's page may have no view yet, in which case folder gives null and shownIds gives an
        // empty list, so the wait keeps polling.
        TestSupport.waitFor(() -> shownIds(folder(list.get(), 2)).contains(id));
        list.pause().stop().destroy();
    }

    @Test
    public void editModeMarksTheSelectedMessagesReadAndTrashesAnother() {
        int first = inboxMessage(Store.TEAM_ID, "First", 104, false);
        int second = inboxMessage(Store.TEAM_ID, "Second", 105, false);
        int third = inboxMessage(Store.TEAM_ID, "Third", 106, false);
        int untouched = inboxMessage(Store.TEAM_ID, "Untouched", 107, false);
        ActivityController<MessageListActivity> list = startList(Store.TEAM_ID);
        View page = page(list.get(), 0);
        RecyclerView inbox = folder(list.get(), 0);
        // Unread rows show their sender in bold, so this waits until the Inbox has loaded with
        // first still unread.
        TestSupport.waitFor(() -> Boolean.TRUE.equals(bold(inbox, first)));

        // The first press enters edit mode, and the taps that follow select rows instead of
        // opening them.
        page.findViewById(R.id.btn_edit_done).performClick();
        tap(inbox, shownIds(inbox).indexOf(first));
        tap(inbox, shownIds(inbox).indexOf(second));
        page.findViewById(R.id.btn_mark_read).performClick();
        TestSupport.waitFor(() -> Boolean.FALSE.equals(bold(inbox, first)) && Boolean.FALSE.equals(bold(inbox, second)));
        assertEquals("true", field(first, "read"));
        assertEquals("true", field(second, "read"));
        // After the action the mark-read button is hidden again.
        assertEquals(View.GONE, page.findViewById(R.id.btn_mark_read).getVisibility());

        // Edit mode is entered a second time for the trash action.
        page.findViewById(R.id.btn_edit_done).performClick();
        tap(inbox, shownIds(inbox).indexOf(third));
        page.findViewById(R.id.btn_trash).performClick();
        TestSupport.waitFor(() -> !shownIds(inbox).contains(third));
        assertEquals("Trash", field(third, "mail_folder_name"));
        // untouched was never selected, so its folder and read flag must be unchanged.
        assertEquals("Inbox", field(untouched, "mail_folder_name"));
        assertEquals("false", field(untouched, "read"));
        TestSupport.waitFor(() -> Boolean.TRUE.equals(bold(inbox, untouched)));
        list.pause().stop().destroy();
    }

    @Test
    public void replyOpensComposeForTheSenderAndSendingFilesItInSent() {
        int id = inboxMessage(Store.TEAM_ID, "Carpool again", 102, true);
        MessageDetailActivity detail = openFromInbox(id).get();
        MessageComposeActivity compose = compose(detail, R.id.btn_reply);
        Intent started = compose.getIntent();
        // 2003 is the sender persona id that inboxMessage stores, passed on as the only recipient.
        assertArrayEquals(new int[]{2003}, started.getIntArrayExtra("recipient_persona"));
        // Compose gets team_id as an int extra, while the list was started with a String.
        assertEquals(Store.TEAM_ID, started.getIntExtra("team_id", 0));
        assertEquals("Re: Carpool again", text(compose, R.id.et_subject));
        // The recipient's name shows only after its answer has come in, hence the wait.
        TestSupport.waitFor(() -> text(compose, R.id.tv_recipients).equals("Sam Park"));

        ((EditText) compose.findViewById(R.id.et_body)).setText("I can drive.");
        compose.findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor(compose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
        // The sent copy is filed under the admin in the store's Sent folder.
        assertTrue(hasMessage(Store.ADMIN_USER_ID, "Sent", "Re: Carpool again"));
    }

    @Test
    public void composeRefusesToSendWithoutARecipientOrABody() throws Exception {
        int id = inboxMessage(Store.TEAM_ID, "Hello", 103, true);
        // This compose is opened with the btn_action_bar button, not with reply, and it is first
        // sent with a subject and a body but no recipient.
        MessageComposeActivity compose = compose(openFromInbox(id).get(), R.id.btn_action_bar);
        BusRecorder recorder = new BusRecorder();
        ((EditText) compose.findViewById(R.id.et_subject)).setText("Refused");
        ((EditText) compose.findViewById(R.id.et_body)).setText("Nobody gets this.");
        compose.findViewById(R.id.btn_send).performClick();

        RecyclerView roster = (RecyclerView) compose.findViewById(R.id.rv_recipients);
        // The test waits until the roster has more than one row, then picks row 1.
        TestSupport.waitFor(() -> roster.getAdapter().getItemCount() > 1);
        tap(roster, 1);
        assertFalse(text(compose, R.id.tv_recipients).isEmpty());
        ((EditText) compose.findViewById(R.id.et_body)).setText("  ");
        compose.findViewById(R.id.btn_send).performClick();

        // The pause and a waitFor whose condition is already true give any request that was sent
        // time to come back before the recorder is read.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        // Unregistered first so nothing more is recorded while the assertions run.
        ApiBusProvider.getInstance().unregister(recorder);
        // Neither answer nor error: nothing was sent.
        assertNull(recorder.last(TeamMessagesResponse.class));
        assertNull(recorder.last(ResponseError.class));
        assertFalse(compose.isFinishing());
    }

    /**
     * Files 35 read messages, a page and a bit, in the admin's Inbox for the team, adds their ids newest first to ids,
     * and starts the list: once its first page and the Sent tab beside it are in.
     */
    private ActivityController<MessageListActivity> twoPageList(int teamId, List<Integer> ids) {
        // Each note i is dated i minutes later and is inserted at index 0, so ids ends as [Note
        // 34, …, Note 0], newest first.
        for (int i = 0; i < 35; i++) {
            ids.add(0, inboxMessage(teamId, "Note " + i, i, true));
        }
        ActivityController<MessageListActivity> list = startList(teamId);
        // 30 is the size of the first page; loaded also checks that the Sent tab has stopped
        // refreshing.
        TestSupport.waitFor(() -> folder(list.get(), 0).getAdapter().getItemCount() == 30 && loaded(list.get()));
        return list;
    }

    /** Files a message from Sam in the admin's Inbox, dated 3 days and the given minutes ahead so it lists first. */
    private int inboxMessage(int teamId, String subject, int minutes, boolean read) {
        // The lock makes taking the id and filing the message one step as far as the server sees.
        synchronized (mServer.store()) {
            int id = mServer.store().nextId();
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("owner_user_id", Store.ADMIN_USER_ID);
            m.addProperty("team_id", teamId);
            m.addProperty("mail_folder_name", "Inbox");
            // Stored as a boolean, so field returns "true" or "false".
            m.addProperty("read", read);
            m.addProperty("from_user", "Sam Park");
            JsonArray sender = new JsonArray();
            sender.add(2003);
            m.add("sender_persona_ids", sender);
            m.addProperty("subject", subject);
            m.addProperty("body", "Body of " + subject);
            // For minutes = 5 this gives now + 3 days + 5 min in UTC with no fraction of a second;
            // XXX prints "Z" for the zero offset.
            m.addProperty("sent_on", OffsetDateTime.now(ZoneOffset.UTC).plusDays(3).plusMinutes(minutes).withNano(0)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")));
            mMessages.put(id, m);
            return id;
        }
    }

    /**
     * Reads a property of a stored message as a string; an unknown id or property throws
     * NullPointerException.
     */
    private String field(int id, String name) {
        synchronized (mServer.store()) {
            return mMessages.get(id).get(name).getAsString();
        }
    }

    private boolean hasMessage(int owner, String folder, String subject) {
        // Scans every message under the lock and expects each one to carry owner_user_id,
        // mail_folder_name and subject.
        synchronized (mServer.store()) {
            for (JsonObject m : mMessages.values()) {
                if (m.get("owner_user_id").getAsInt() == owner && m.get("mail_folder_name").getAsString().equals(folder)
                        && m.get("subject").getAsString().equals(subject)) return true;
            }
            return false;
        }
    }

    /** Starts the list with the String extras the web page gives it. */
    private static ActivityController<MessageListActivity> startList(int teamId) {
        Intent intent = new Intent().putExtra("team_id", String.valueOf(teamId)).putExtra("season_id", String.valueOf(Store.SEASON_ID))
                .putExtra("team_name", "Stub Falcons");
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup();
    }

    /** Whether the Inbox and the Sent tab beside it have their answers in. */
    private static boolean loaded(MessageListActivity list) {
        // Tab 0 is the Inbox and tab 1 is Sent; a page with no view yet counts as not loaded.
        for (int tab = 0; tab < 2; tab++) {
            View page = page(list, tab);
            if (page == null || ((SwipeRefreshLayout) page.findViewById(R.id.layout_swipe_refresh)).isRefreshing()) return false;
        }
        return true;
    }

    private static View page(MessageListActivity list, int tab) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_messages);
        // The tab's view can be null before the pager creates it, and both folder and loaded check
        // for that.
        return ((MessagingTabAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static RecyclerView folder(MessageListActivity list, int tab) {
        View page = page(list, tab);
        return page == null ? null : (RecyclerView) page.findViewById(R.id.rv_message_list);
    }

    /** Scrolls to the message's row: whether its sender shows in bold, or null while the row is not laid out. */
    private static Boolean bold(RecyclerView rv, int id) {
        // Rows are looked up by their position among the adapter's items.
        int position = shownIds(rv).indexOf(id);
        if (position < 0) return null;
        rv.scrollToPosition(position);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Returning null rather than false lets callers keep waiting until the row is laid out.
        if (row == null) return null;
        Typeface face = ((TextView) row.findViewById(R.id.tv_sender)).getTypeface();
        // A null typeface counts as not bold.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    /** Scrolls up and back to the bottom, so the list may ask for its next page: the ids shown. */
    private static List<Integer> toBottom(RecyclerView rv) {
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        return shownIds(rv);
    }

    /**
     * Reads the adapter's items rather than the visible rows, so rows that are scrolled off are
     * included; a null view gives an empty list.
     */
    private static List<Integer> shownIds(RecyclerView rv) {
        List<Integer> ids = new ArrayList<>();
        if (rv != null) {
            for (TeamMessage m : ((MessageAdapter) rv.getAdapter()).getItems()) {
                ids.add(m.id);
            }
        }
        return ids;
    }

    private ActivityController<MessageDetailActivity> openFromInbox(int id) {
        return open(startList(Store.TEAM_ID), id);
    }

    /** Taps the message in the Inbox and starts the detail with the intent the list gave. */
    private static ActivityController<MessageDetailActivity> open(ActivityController<MessageListActivity> list, int id) {
        RecyclerView inbox = folder(list.get(), 0);
        // Waits until the message is in the Inbox before tapping it.
        TestSupport.waitFor(() -> shownIds(inbox).contains(id));
        tap(inbox, shownIds(inbox).indexOf(id));
        // Under Robolectric the intent is only recorded, so the detail screen is built from it by
        // hand.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the list mirrors leaving it for the detail screen.
        list.pause().stop();
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
    }

    private static MessageComposeActivity compose(MessageDetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The compose screen is built from whatever intent the detail screen started after the
        // click.
        return Robolectric.buildActivity(MessageComposeActivity.class, intent).setup().get();
    }

    private static void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Scrolling lays the row out asynchronously, so the test waits for the view to exist.
        TestSupport.waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Taps the centre of the row; for example a row with left 0 and width 480 is tapped at x =
        // 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down followed by an up 20 ms later, at the same point, is delivered as a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
