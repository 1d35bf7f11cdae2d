/*
 * Drives the app's three services through Robolectric service controllers as the system would
 * start them. The first test checks the foreground notifications of the file-processing and
 * playback services and the progress update. The second replaces microphone input with a byte
 * ramp, starts and ends recording by broadcast, and checks that the audio reaches the Dart plugin
 * channel in order and without gaps. The third ends and restarts recording back to back and checks
 * that the first reader thread exits. ShadowAudioRecord sources are global, so the recording tests
 * clear them at the end.
 */
package com.ralrolia.record.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.os.Looper;

import app.plugin.AudioPlugin;
import app.recorder.LocalBinder;
import com.ralrolia.record.R;
import holder.SessionHandlerHolder;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;
import state.RecordStatus;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

/** The three services started as the system starts them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    private void broadcast(String action) {
        // Idling the main looper right after sending runs the receiver's onReceive before this
        // method returns.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileProcessAndPlayAudioServicesPostTheirNotifications() {
        ServiceController<RalroLiaFileProcessService> files = Robolectric.buildService(RalroLiaFileProcessService.class).create();
        RalroLiaFileProcessService service = files.get();
        // create() alone must already have put the service in the foreground.
        Notification first = shadowOf(service).getLastForegroundNotification();
        assertEquals(1989, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("RALROLIA is processing files", title(first));
        assertEquals(R.mipmap.ralrolia_icon, first.getSmallIcon().getResId());
        // Tapping the notification opens RalroLiaMainActivity.
        assertEquals(".RalroLiaMainActivity", shadowOf(first.contentIntent).getSavedIntent().getComponent().getShortClassName());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The progress extra is appended to the title as a percentage.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent("FileProcessService_UPDATE_NOTIFICATION").putExtra("progress", 42), 0, 1));
        assertEquals("RALROLIA is processing files: 42%", title(shadowOf(manager).getNotification(1989)));
        // Without a progress extra, the updated notification's progress maximum reads 0.
        service.onStartCommand(new Intent("FileProcessService_UPDATE_NOTIFICATION"), 0, 2);
        assertEquals(0, shadowOf(manager).getNotification(1989).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        files.destroy();
        // Destroying the service removes its foreground notification.
        assertTrue(shadowOf(service).getNotificationShouldRemoved());

        ServiceController<RalroLiaPlayAudioService> play = Robolectric.buildService(RalroLiaPlayAudioService.class).create();
        // The playback service posts under id 1988, distinct from the 1989 used for file
        // processing.
        assertEquals(1988, shadowOf(play.get()).getLastForegroundNotificationId());
        assertEquals("RALROLIA is currently playing audio", title(shadowOf(play.get()).getLastForegroundNotification()));
        play.destroy();
        assertTrue(shadowOf(play.get()).getNotificationShouldRemoved());
    }

    @Test
    public void deviceServiceRecordsOnBroadcastsAndStreamsToDart() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // 3 reads of a ramp, then nothing
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The first three reads fill the buffer with a ramp that continues across reads
                // (byte n·size + i), so the concatenated audio reads 0, 1, 2, … wrapping at 256.
                // Later reads return nothing after a 5 ms pause, so the reader does not spin.
                int n = reads.getAndIncrement();
                if (n >= 3) {
                    try { Thread.sleep(5); } catch (InterruptedException e) { return 0; }
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (n * size + i);
                }
                return size;
            }
        });
        FlutterEngine engine = new FlutterEngine(app);
        // The plugin is registered so audio the service sends to Dart is recorded by the
        // messenger.
        engine.getPlugins().add(new AudioPlugin());
        DartMessenger dart = engine.messenger;
        ServiceController<RalroLiaDeviceService> controller = Robolectric.buildService(RalroLiaDeviceService.class).create();
        RalroLiaDeviceService service = controller.get();
        assertEquals("channelId", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertTrue(service.onBind(new Intent()) instanceof LocalBinder);
        // The service's controller is the shared SessionHandlerHolder instance.
        assertSame(SessionHandlerHolder.instance, service.controller);

        broadcast("ACTION_START_REC");
        AudioRecord record = service.controller.audioRecord;
        assertEquals(16000, record.getSampleRate());
        // Polls for up to 5 s until a fourth read has begun, meaning all three ramp buffers have
        // been read.
        for (int i = 0; i < 500 && reads.get() < 4; i++) {
            Thread.sleep(10);
        }
        broadcast("ACTION_START_REC"); // already recording: nothing changes
        assertSame(record, service.controller.audioRecord);
        assertEquals(true, dart.callFromDart("com.ralrolia.record/audioPlugin", "isRecording", null).value());
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        for (MethodCall call : dart.sentCalls("com.ralrolia.record/audioPlugin", "sendAudioData")) {
            audio.write((byte[]) call.arguments);
        }
        byte[] bytes = audio.toByteArray();
        // Exactly three buffers of bufferSize arrive, so empty reads send nothing to Dart.
        assertEquals(3 * service.controller.bufferSize, bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            assertEquals((byte) i, bytes[i]);
        }

        broadcast("ACTION_END_REC");
        // Ending resets the status and drops the AudioRecord.
        assertEquals(RecordStatus.STATUS_NO_READY, service.controller.status);
        assertNull(service.controller.audioRecord);
        broadcast("ACTION_END_REC");
        // Ending while not recording only writes this log entry under the recorder's tag.
        assertEquals("===录音尚未开始===", ShadowLog.getLogsForTag("RalroLiaAudioRecorder").get(0).msg);

        AudioManager audioManager = app.getSystemService(AudioManager.class);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        controller.destroy();
        // Destroying the service sets the audio mode back to normal and unregisters its broadcast
        // receiver.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
        assertFalse(shadowOf((Application) app).hasReceiverForIntent(new Intent("ACTION_START_REC")));
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void endThenStartAtOnceLeavesTheOldReaderOffTheNewRecord() throws Exception {
        AtomicReference<Thread> first = new AtomicReference<>();
        CountDownLatch newReader = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the first reader waits until interrupted
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The first thread to read is recorded and blocks on a latch no one counts
                    // down, until it is interrupted. Every other thread signals newReader and
                    // returns a full buffer after 2 ms.
                    if (first.compareAndSet(null, Thread.currentThread()) || first.get() == Thread.currentThread()) {
                        new CountDownLatch(1).await();
                    }
                    newReader.countDown();
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        ServiceController<RalroLiaDeviceService> controller = Robolectric.buildService(RalroLiaDeviceService.class).create();
        broadcast("ACTION_START_REC");
        // Waits until the first reader is blocked inside its read.
        while (first.get() == null) {
            Thread.sleep(5);
        }
        // End and start come back to back while the old reader is still blocked.
        broadcast("ACTION_END_REC");
        broadcast("ACTION_START_REC");
        assertTrue(newReader.await(5, TimeUnit.SECONDS));
        // The interrupted read returns 0 bytes. The thread must then exit instead of reading from
        // the new record; join gives it up to 2 s.
        first.get().interrupt(); // its read returns: it must not go on reading the new record
        first.get().join(2000);
        // The result is captured before cleanup. The assertion comes last, so the shared source is
        // cleared and the service destroyed even when it fails.
        boolean oldReaderEnded = !first.get().isAlive();
        broadcast("ACTION_END_REC");
        // If the old reader is still blocked, this interrupt frees it before the service is
        // destroyed.
        first.get().interrupt();
        controller.destroy();
        ShadowAudioRecord.clearSource();
        assertTrue(oldReaderEnded);
    }
}
