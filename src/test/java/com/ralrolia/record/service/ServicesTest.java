package com.ralrolia.record.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.ralrolia.record.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The three services started as the system starts them (SHELL-06..14). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void fileProcessServiceShowsProgress() {
        ServiceController<RalroLiaFileProcessService> controller = Robolectric.buildService(RalroLiaFileProcessService.class).create();
        RalroLiaFileProcessService service = controller.get();
        Notification first = shadowOf(service).getLastForegroundNotification();
        assertEquals(1989, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("RALROLIA is processing files", title(first));
        assertEquals("ralrolia_notification_channel_file_process", first.getChannelId());
        assertEquals(100, first.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(R.mipmap.ralrolia_icon, first.getSmallIcon().getResId());
        Intent launch = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("com.ralrolia.record.RalroLiaMainActivity", launch.getComponent().getClassName());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent update = new Intent("FileProcessService_UPDATE_NOTIFICATION").putExtra("progress", 42);
        assertEquals(Service.START_STICKY, service.onStartCommand(update, 0, 1));
        Notification progress = shadowOf(manager).getNotification(1989);
        assertEquals("RALROLIA is processing files: 42%", title(progress));
        assertEquals(42, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        service.onStartCommand(new Intent("FileProcessService_UPDATE_NOTIFICATION"), 0, 2);
        Notification reset = shadowOf(manager).getNotification(1989);
        assertEquals("RALROLIA is processing files", title(reset));
        assertEquals(0, reset.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 3));
        assertNull(service.onBind(new Intent()));

        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }

    @Test
    public void playAudioServiceHoldsItsNotification() {
        ServiceController<RalroLiaPlayAudioService> controller = Robolectric.buildService(RalroLiaPlayAudioService.class).create();
        RalroLiaPlayAudioService service = controller.get();
        assertEquals(1988, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("RALROLIA is currently playing audio", title(n));
        assertEquals("ralrolia_notification_channel_play_audio", n.getChannelId());
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent("anything"), 0, 1));
        controller.destroy();
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }
}
