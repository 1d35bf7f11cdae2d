/*
 * Foreground service that shows file-processing progress in a single notification. onCreate
 * creates its channel, builds a notification that opens the app's launch activity and shows an
 * empty 0-of-100 progress bar, keeps the builder in a field and starts in the foreground under id
 * 1989. Each onStartCommand carrying the update action reads a progress extra, edits the same
 * builder and reposts it under that id, replacing the notification on screen. The service cannot
 * be bound, since onBind returns null, and onDestroy removes the notification.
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

public final class RalroLiaFileProcessService extends Service {
    /**
     * Uses the RalroLiaPlayAudioService class name, so log lines from both services share one tag.
     */
    public static final String TAG = RalroLiaPlayAudioService.class.getName();
    public NotificationCompat.Builder notificationBuilder;

    public NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {

        Log.d(TAG, "FileProcessService onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "FileProcessService onCreate");
        this.notificationManager = getSystemService(NotificationManager.class);
        String channelId = "ralrolia_notification_channel_file_process";
        String channelName = "RALROLIA Processing";
        String channelDescription = "File Upload/Download";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        if (this.notificationManager != null) {
            this.notificationManager.createNotificationChannel(channel);
        }

        // This is the intent the launcher uses, so tapping the notification reopens the app at its
        // entry activity.
        Intent notificationIntent = this.getPackageManager().getLaunchIntentForPackage(this.getApplicationContext().getPackageName());
        // FLAG_IMMUTABLE states the pending intent's mutability, which Android 12 and later
        // require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent,PendingIntent.FLAG_IMMUTABLE);
        String icon = "ralrolia_icon";
        String resourceType = "mipmap";
        // Looks the icon up by name at runtime; getIdentifier returns 0 when no such mipmap
        // exists.
        int iconId = this.getApplicationContext().getResources().getIdentifier(icon, resourceType, this.getApplicationContext().getPackageName());
        this.notificationBuilder = (new NotificationCompat.Builder(this, "ralrolia_notification_channel_file_process")).setContentTitle("RALROLIA is processing files").setContentText("Tap to return to the app").setSmallIcon(iconId).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setProgress(100, 0, false);
        Log.d(TAG, "notificationBuilder!!.build()");

        try {
            // A failure to enter the foreground is only logged, so onCreate still returns
            // normally.
            this.startForeground(1989, notificationBuilder.build());
        } catch (Exception e) {
            Log.d(TAG, "FileProcessService Error");
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "FileProcessService onDestroy");
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "FileProcessService onStartCommand");
        if (intent != null) {
            String action = intent.getAction();
            // The action is matched ignoring case; any other action, or a null intent on a sticky
            // restart, leaves the notification as it is.
            if ("FileProcessService_UPDATE_NOTIFICATION".equalsIgnoreCase(action)) {
                int progress = intent.getIntExtra("progress", 0);
                // A missing extra reads as 0, and zero or negative progress hides the bar with
                // setProgress(0, 0, false) and restores the plain title.
                if (progress <= 0) {
                    if (this.notificationBuilder != null) {
                        this.notificationBuilder.setProgress(0, 0, false);
                        this.notificationBuilder.setContentTitle("RALROLIA is processing files");
                    }
                } else if (this.notificationBuilder != null) {
                    // Progress is treated as a percentage and is not clamped. For example, 42
                    // gives the title "RALROLIA is processing files: 42%".
                    this.notificationBuilder.setProgress(100, progress, false);
                    String content = "RALROLIA is processing files: " + progress + "%";
                    this.notificationBuilder.setContentTitle(content);
                }

                if (notificationManager != null) {
                    Notification notification = notificationBuilder != null ? notificationBuilder.build() : null;
                    // This uses the same id 1989 as startForeground, so it updates the foreground
                    // notification in place.
                    notificationManager.notify(1989, notification);
                }
            }
        }

        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
