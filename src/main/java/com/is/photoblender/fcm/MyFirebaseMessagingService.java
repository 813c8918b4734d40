/*
 * Turns incoming Firebase push messages into a system notification that opens SplashActivity when
 * tapped. onMessageReceived picks one of two builders: if the data payload holds a "url" key, that
 * value is carried into the launch intent; otherwise the plain variant is used. Both variants post
 * under notification id 0, so each new push replaces the previous one instead of stacking.
 */
package com.is.photoblender.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.is.photoblender.R;
import com.is.photoblender.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only the body of the notification block reaches the shown text; the branch is chosen by
     * whether the data map contains "url".
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

       // To show the push notification
        if(message.getData().containsKey("url"))
            showUrlNotification(message.getData().get("url"), message.getNotification().getBody());
        else
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody());
    }

    private void showUrlNotification(String url, String body) {

        // Pass url in intent
        Intent resultIntent = new Intent(this, SplashActivity.class);
        // The link travels to SplashActivity under the same "url" key it arrived with.
        resultIntent.putExtra("url", url);
        // If SplashActivity is already in the task, the activities above it are finished rather
        // than a new copy being stacked on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire only once, on the first tap; FLAG_CANCEL_CURRENT
        // drops the pending intent, and its extras, that an earlier push left.
        PendingIntent pending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.pb_icon)
                        .setTicker("Photo Blender")
                        .setContentTitle("Photo Blender")
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().
                                getResources(), R.drawable.pb_icon))
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(pending);

        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means a later push overwrites this notification.
        notificationmanager.notify(0, notifyBuilder.build());
    }

    private void showNotification(String title, String body) {

        // No extras are added here, so the splash screen starts without a url.
        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 matches the url variant, so with FLAG_CANCEL_CURRENT a plain push cancels
        // any pending url intent still waiting.
        PendingIntent pending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.pb_icon)
                .setTicker("Photo Blender")
                .setContentTitle("Photo Blender")
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().
                        getResources(), R.drawable.pb_icon))
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pending);

        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id 0 as the url variant makes the two kinds of notification replace each other.
        notificationmanager.notify(0, notifyBuilder.build());
    }

    /**
     * Only delegates to the superclass; no setup is added.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Only delegates to the superclass; no teardown is added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
