/*
 * Checks the member's RSVP list screen against the test server, which is seeded with a recurring
 * practice and a one-off meet on the same day, both invited for persona 2003. The test opens the
 * activity with the string extras and polls until the adapter holds both events and the practice's
 * occurrence one week later. It then checks that rows are grouped under date headers and sorted.
 * Next it swipes the practice row right with synthesized touch events and confirms the series
 * dialog with its positive button. Finally it polls until the server stores the answer and the row
 * has finished updating.
 */
package com.brareno.android.rsvp.my_rsvps;

import static com.brareno.android.rsvp.RsvpServer.event;
import static com.brareno.android.rsvp.RsvpServer.invite;
import static com.brareno.android.rsvp.RsvpServer.rsvpOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.brareno.android.TestSupport;
import com.brareno.android.api.models.v2.Event;
import com.brareno.android.rsvp.RsvpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyRsvpsActivityTest {

    /** The list position of the event's occurrence on the day, or -1. */
    private static int position(MyRsvpsActivity activity, String title, LocalDate day) {
        // A linear scan that matches the title and compares dates as ISO strings, so a recurring
        // event gives a separate position for each occurrence day, for example one for day and
        // another for day plus seven.
        for (int i = 0; i < activity.mAdapter.getItemCount(); i++) {
            Event e = activity.mAdapter.getItem(i);
            if (e.title.equals(title) && e.start_date_time.toLocalDate().toString().equals(day.toString())) {
                return i;
            }
        }
        return -1;
    }

    private static void swipeRight(View list, View row) {
        // y is the row's vertical centre, in the list's coordinates, because getTop is relative to
        // the list; the drag starts 10 px from the left edge.
        float y = row.getTop() + row.getHeight() / 2f, x = 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 250 px drag is split into ten moves of 25 px, 20 ms apart, so it arrives as a
        // continuous gesture rather than a jump; UP follows at 220 ms at x + 250.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 25 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + 250, y, 0));
    }

    @Test
    public void listsInvitedEventsByDateAndASwipeAnswersARecurringOneAfterTheSeriesDialog() {
        RsvpServer.signIn(Store.MEMBER_USER_NAME, Store.MEMBER_PASSWORD, false);
        // Two days ahead, so the practice's next weekly occurrence also falls in the future.
        LocalDate day = LocalDate.now().plusDays(2);
        int practice = event("Swim Practice", day, true);
        // The invitation id is kept so that the server's RSVP for this day can be looked up after
        // the swipe.
        int invitation = invite(practice, 2003);
        invite(event("Swim Meet", day, false), 2003);

        // The extras the web page gives through IntentsPlugin, all Strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRsvpsActivity.class);
        intent.putExtra("season_id", RsvpServer.SEASON_ID);
        intent.putExtra("team_model", RsvpServer.TEAM_JSON);
        MyRsvpsActivity activity = Robolectric.buildActivity(MyRsvpsActivity.class, intent).setup().get();

        // Polling for the practice a week later too shows that the list holds more than one
        // occurrence of the recurring event.
        TestSupport.waitFor(() -> position(activity, "Swim Practice", day.plusWeeks(1)) >= 0 && position(activity, "Swim Meet", day) >= 0);
        int first = position(activity, "Swim Practice", day);
        // Same-day events share a header id and the next week's occurrence gets another, so
        // headers group rows by date.
        assertEquals(activity.mAdapter.getHeaderId(first), activity.mAdapter.getHeaderId(position(activity, "Swim Meet", day)));
        assertNotEquals(activity.mAdapter.getHeaderId(first), activity.mAdapter.getHeaderId(position(activity, "Swim Practice", day.plusWeeks(1))));
        // Every adjacent pair must be in non-decreasing order under Event.compareTo, which proves
        // the whole list is sorted.
        for (int i = 1; i < activity.mAdapter.getItemCount(); i++) {
            assertTrue(activity.mAdapter.getItem(i - 1).compareTo(activity.mAdapter.getItem(i)) <= 0);
        }

        // Swiping the practice right answers yes; the dialog asks for this event only or the series.
        activity.mRecyclerView.scrollToPosition(first);
        // findViewByPosition returns null until the scrolled-to row has been laid out, so the
        // swipe has to wait for it.
        TestSupport.waitFor(() -> activity.mRecyclerView.getLayoutManager().findViewByPosition(first) != null);
        swipeRight(activity.mRecyclerView, activity.mRecyclerView.getLayoutManager().findViewByPosition(first));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the server's RSVP for the day and the row's clean state are awaited before the
        // server record and the row's own invite are each required to read yes.
        TestSupport.waitFor(() -> rsvpOf(invitation, day) != null && !activity.mAdapter.getItem(first).isBeingModified());
        assertEquals("yes", rsvpOf(invitation, day).get("response").getAsString());
        assertEquals("yes", activity.mAdapter.getItem(first).getPrimaryInvite().event_rsvp.response);
    }
}
