/*
 * Foreground service that holds a "currently playing audio" notification while it runs; none of
 * its methods play or record audio. onCreate creates its own channel and starts in the foreground
 * under id 1988, which differs from the file service's 1989, so both notifications can show at
 * once. The service cannot be bound, and onDestroy removes the notification.
 */
package com.ralrolia.record.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public final class RalroLiaPlayAudioService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Every method declares the same tag, the class's fully qualified name, which is also the
        // file service's TAG, so both services log under one tag.
        String TAG = "com.ralrolia.record.service.RalroLiaPlayAudioService";
        Log.d(TAG, "PlayAudioService onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String TAG = "com.ralrolia.record.service.RalroLiaPlayAudioService";
        Log.d(TAG, "PlayAudioService onCreate");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        String channelId = "ralrolia_notification_channel_play_audio";
        String channelName = "RALROLIA Playing";
        String channelDescription = "Audio Player/Record";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        if (notificationManager != null) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every onCreate.
            notificationManager.createNotificationChannel(channel);
        }

        Intent notificationIntent = this.getPackageManager().getLaunchIntentForPackage(this.getApplicationContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        String icon = "ralrolia_icon";
        String resourceType = "mipmap";
        int iconId = this.getApplicationContext().getResources().getIdentifier(icon, resourceType, this.getApplicationContext().getPackageName());
        // The notification is built once with no progress bar, since nothing updates it later.
        Notification notification = (new NotificationCompat.Builder(this, "ralrolia_notification_channel_play_audio")).setContentTitle("RALROLIA is currently playing audio").setContentText("Tap to return to the app").setSmallIcon(iconId).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
          Log.d(TAG, "Builder(this, notificati…ent)\n            .build()");

        try {
            // An exception here is only logged, so onCreate finishes either way.
            this.startForeground(1988, notification);
        } catch (Exception e) {
            Log.d(TAG, "startForeground Error");
        }

    }

    @Override
    public void onDestroy() {
        String TAG = "com.ralrolia.record.service.RalroLiaPlayAudioService";

        Log.d(TAG, "RalroLiaPlayAudioService onDestroy");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String TAG = "com.ralrolia.record.service.RalroLiaPlayAudioService";

        Log.d(TAG, "RalroLiaPlayAudioService onStartCommand");
        // Only logs, then returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
