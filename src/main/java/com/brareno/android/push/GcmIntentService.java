/*
 * Turns each incoming push message intent into one system notification that opens the main
 * activity. onCreate decodes the launcher icon once into a static bitmap, which every notification
 * reuses as its large icon. onHandleIntent runs on the IntentService worker thread. It reads the
 * alert and body text plus eight content id extras, copies the ids into an activity intent, wraps
 * that in a pending intent and posts the notification under a fixed id.
 */
package com.brareno.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.BrareNoAndroidActivity;
import com.brareno.android.utils.logging.SNLog;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();
    /**
     * Every message is posted under this same id, so each new notification replaces the one still
     * showing instead of stacking.
     */
    private static final int NOTIFYID = 123;
    private static Bitmap sBigIcon;

    public GcmIntentService() {
        // the name is used for the worker thread, important only for debugging
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sBigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "Received message from GCM");
        // parse arguments
        String alert = intent.getStringExtra("alert");
        // Alert and body fall back to empty strings so the notification texts are never null. The
        // id extras are left null when absent and are forwarded as null.
        if (alert == null)
            alert = "";
        String body = intent.getStringExtra("body");
        if (body == null)
            body = "";
        String teamId = intent.getStringExtra("team_id");
        String galleryId = intent.getStringExtra("gallery_id");
        String photoId = intent.getStringExtra("photo_id");
        String postId = intent.getStringExtra("post_id");
        String gameId = intent.getStringExtra("game_id");
        String eventId = intent.getStringExtra("event_id");
        String articleId = intent.getStringExtra("article_id");
        String videoId = intent.getStringExtra("video_id");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Logs the whole incoming bundle, including keys that are not read above.
            SNLog.i(this, "GCM bundle: " +  extras.toString());
        }

        Intent iPending = new Intent(this, BrareNoAndroidActivity.class);

        try {
            // Marks the launch intent as coming from a push message, alongside the forwarded
            // content ids.
            iPending.putExtra("push", "push");
            iPending.putExtra("team_id", teamId);
            iPending.putExtra("gallery_id", galleryId);
            iPending.putExtra("photo_id", photoId);
            iPending.putExtra("post_id", postId);
            iPending.putExtra("game_id", gameId);
            iPending.putExtra("event_id", eventId);
            iPending.putExtra("article_id", articleId);
            iPending.putExtra("video_id", videoId);
            // Needed because the activity is started from a notification rather than from an
            // existing activity task.
            iPending.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            Log.e(TAG, "Caught exception filling extra bundle");
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, one matching pending intent is reused and
        // its extras are overwritten with this message's ids. Without the flag, an existing
        // pending intent would keep the ids of an earlier message.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, iPending, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        bigTextStyle.setBigContentTitle(alert);

        // Collapsed, the notification shows the app name with the alert and the body as subtext.
        // Expanded, the big text style shows the alert as title and the full body. Auto-cancel
        // removes it once tapped.
        Notification notification = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(sBigIcon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(alert)
                .setSubText(body)
                .setStyle(bigTextStyle)
                .setContentIntent(pi).build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFYID, notification);
    }

}
