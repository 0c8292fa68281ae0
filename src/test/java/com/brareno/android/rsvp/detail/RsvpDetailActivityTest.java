package com.brareno.android.rsvp.detail;

import static com.brareno.android.rsvp.RsvpServer.answer;
import static com.brareno.android.rsvp.RsvpServer.event;
import static com.brareno.android.rsvp.RsvpServer.invite;
import static com.brareno.android.rsvp.RsvpServer.rsvpOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brareno.android.TestSupport;
import com.brareno.android.rsvp.RsvpServer;
import com.brareno.android.rsvp.my_rsvps.MyRsvpsActivity;
import com.google.gson.JsonObject;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RsvpDetailActivityTest {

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
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        Intent intent = shadowOf(rsvps).getNextStartedActivityForResult().intent;
        assertArrayEquals(new int[]{invitation}, intent.getIntArrayExtra("EVENT_INVITATION_ID"));
        assertEquals("4", intent.getStringExtra("MODE"));

        RsvpDetailActivity activity = Robolectric.buildActivity(RsvpDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.mRecyclerView.getChildCount() == 1);
        assertEquals("Relay Clinic", activity.mContextName.getText().toString());
        View item = activity.mRecyclerView.getChildAt(0);
        item.findViewById(R.id.iv_icon_rsvp_yes).performClick();
        ((EditText) item.findViewById(R.id.et_rsvp_note)).setText("Bringing the stopwatch");
        activity.mActionButton.performClick();

        TestSupport.waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(activity.getString(R.string.save_rsvps), shadow.getResultIntent().getStringExtra("success_msg"));
        JsonObject saved = rsvpOf(invitation, null);
        assertEquals("yes", saved.get("response").getAsString());
        assertEquals("Bringing the stopwatch", saved.get("note").getAsString());
    }
}
