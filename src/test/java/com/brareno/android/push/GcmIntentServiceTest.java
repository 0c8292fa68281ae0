/*
 * Checks that a push handed to GcmIntentService as intent extras posts notification 123, and that
 * tapping the notification opens the main activity with the push's ids. Robolectric builds and
 * starts the service. The notification appears asynchronously, so the test polls the shadow
 * NotificationManager for it. It then checks the notification's title and texts, sends its content
 * intent, and reads the activity it started from the application's shadow.
 */
package com.brareno.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brareno.android.BrareNoAndroidActivity;
import com.brareno.android.TestSupport;
import com.greenvillecountyathletics.sport.android.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @Test
    public void aPushShowsTheNotificationThatOpensTheMainScreenWithTheIds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent(context, GcmIntentService.class)
                .putExtra("alert", "Game moved to 6pm")
                .putExtra("body", "Field 3")
                .putExtra("team_id", "42")
                .putExtra("event_id", "7");
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is polled for, since it need not be posted yet when startCommand
        // returns.
        TestSupport.waitFor(() -> notifications.getNotification(123) != null);
        Notification n = notifications.getNotification(123);
        // The title is the app name; alert becomes the text, and body becomes both the sub-text
        // and the big text.
        assertEquals(context.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Game moved to 6pm", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Field 3", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("Field 3", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrareNoAndroidActivity.class.getName(), opened.getComponent().getClassName());
        // The opened intent marks itself with push=push and carries team_id and event_id; game_id,
        // which the push lacked, stays null.
        assertEquals("push", opened.getStringExtra("push"));
        assertEquals("42", opened.getStringExtra("team_id"));
        assertEquals("7", opened.getStringExtra("event_id"));
        assertNull(opened.getStringExtra("game_id"));
    }
}
