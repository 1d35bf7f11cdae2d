/*
 * Foreground service that turns recording broadcasts into handler messages. onCreate creates a
 * notification channel, starts in the foreground with notification id 1, takes the shared
 * AudioRecorder from SessionHandlerHolder and registers an inner receiver for four actions. The
 * receiver turns ACTION_START_REC and ACTION_END_REC into messages for MessageDispatchHandler and
 * only logs the other two actions. Bound clients receive the LocalBinder, and onDestroy restores
 * the normal audio mode and unregisters the receiver.
 */
package com.ralrolia.record.service;

import app.recorder.LocalBinder;
import app.recorder.MessageDispatchHandler;
import audio.AudioRecorder;
import holder.SessionHandlerHolder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class RalroLiaDeviceService extends Service {
    public AudioManager audioManager;
    public final LocalBinder binder = new LocalBinder();
    public final String channelId = "channelId";

    public NotificationManager notificationManager;
    public final String channelName = "channelName";

    public AudioRecorder controller;

    public final MessageDispatchHandler handler = new MessageDispatchHandler(this, 0);

    public RalroLiaRecordBroadcastReceiver receiver;

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.e(RalroLiaDeviceService.class.getSimpleName(), "onCreate");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
        // The channel must already exist here, because the notification refers to it by channelId.
        Notification.Builder builder = new Notification.Builder(this)
                .setChannelId(channelId);
        startForeground(1, builder.build());
        try {
            // If reading the holder throws an Exception, the stack trace is printed and controller
            // stays null.
            controller = SessionHandlerHolder.instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_TRANS_CODE_MODIFY");
        intentFilter.addAction("ACTION_START_REC");
        intentFilter.addAction("ACTION_END_REC");
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        receiver = new RalroLiaRecordBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED stops other apps from delivering the custom actions, so those
        // actions must be sent from this app.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e(RalroLiaDeviceService.class.getSimpleName(), "onDestroy");
        // Restores the normal audio mode when the service ends.
        if (audioManager != null) audioManager.setMode(AudioManager.MODE_NORMAL);
        try {
            // Failures such as unregistering a receiver twice are swallowed so the rest of
            // teardown still runs.
            if (receiver != null) unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * It is an inner class so that onReceive can reach the enclosing service's handler.
     */
    public class RalroLiaRecordBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only SCO state broadcasts carry this extra; for the other actions it reads the
            // default -1, which is just logged.
            int intExtra = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            Log.e(RalroLiaDeviceService.class.getSimpleName(), "Action：" + intent.getAction() + ", intExtra:" + intExtra);
            // Both actions use what 1, so obj carries the only difference between the two
            // messages.
            if ("ACTION_START_REC".equals(intent.getAction())) {
                Message message = handler.obtainMessage();
                message.obj = "ACTION_START_REC";
                message.what = 1;
                handler.sendMessage(message);
            } else if ("ACTION_END_REC".equals(intent.getAction())) {
                Message message = handler.obtainMessage();
                message.obj = "ACTION_END_REC";
                message.what = 1;
                handler.sendMessage(message);
            }
        }

    }
}
