/*
 * Covers TaskRunner, whose run performs a different action for each int kind given with a target
 * and an argument. Each test builds one runner per kind and checks the effect, mostly through
 * Calls, which stands in for the Dart side and records what it is sent. Replies bound for Dart are
 * posted to the main looper, so the tests idle it before comparing the log. Kind 10 blocks while
 * it records, so one test runs it on its own thread.
 */
package app.scanner;

import io.flutter.embedding.engine.FlutterEngine;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.Surface;
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.camera.core.*;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.common.*;
import app.audio.*;
import app.player.*;
import app.recorder.*;
import app.scanner.objects.CameraInfo;
import app.source.SourcePeriod;
import app.speech.FlutterTranslatePlugin;
import app.video.*;
import com.ralrolia.record.RalroLiaMainActivity;
import com.ralrolia.record.bean.*;
import dev.steenbakker.mobile_scanner.DeviceOrientationListener;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.*;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    // A Dart-side result and event sink.
    static class Calls implements MethodChannel.Result, EventChannel.EventSink {
        final List<String> log = new CopyOnWriteArrayList<>();

        public void success(Object value) { log.add("success " + DartMessenger.format(value)); }
        public void error(String code, String message, Object details) { log.add("error " + code + " " + message + " " + details); }
        public void notImplemented() {}
    }

    private final Calls calls = new Calls();

    /**
     * Runs the task on the calling thread; anything it posts still needs the main looper idled.
     */
    private static void run(int kind, Object target, Object argument) {
        new TaskRunner(kind, target, argument).run();
    }

    @Test
    public void repliesToDartOfKinds2To6And11To14And18() {
        DeviceOrientationListener orientation = new DeviceOrientationListener();
        orientation.onListen(null, calls);
        // Kind 2 sends the orientation's name through the sink the listener got in onListen.
        run(2, orientation, app.platform.DeviceOrientation.LANDSCAPE_LEFT);
        ScanSession session = new ScanSession();
        session.setPendingResult(calls);
        run(3, session, "no frame");
        // Kind 3 used up the pending result, so it is set again before kind 4, which replies and
        // then clears it.
        session.setPendingResult(calls);
        run(4, session, List.of("x"));
        assertNull(session.getPendingResult());
        // Kind 5 turns each CameraInfo field into an entry, nesting width and height under "size".
        run(5, calls, new CameraInfo(7L, 640.0, 480.0, "PORTRAIT_UP", false, 90, 0, 2, 1));
        // Kind 6 maps each exception class to its own error code and message; a plain Exception
        // gets the generic one.
        for (Exception e : List.of(new ScannerException(), new CameraException(), new NoCameraException(), new Exception())) run(6, e, calls);
        app.common.StateHolder holder = new app.common.StateHolder();
        holder.state = "ready";
        run(11, holder, (app.listener.StateListener) state -> calls.log.add("state " + state));
        app.stream.ByteStreamHandler bytes = new app.stream.ByteStreamHandler();
        bytes.onListen(null, calls);
        // Kind 12 sends the bytes, which the formatter shows as their count and base64, here AQI=
        // for bytes 1 and 2.
        run(12, bytes, new byte[] {1, 2});
        app.state.RecorderEventStream recorder = new app.state.RecorderEventStream();
        recorder.onListen(null, calls);
        // Kind 13 sends error code "-1" with the exception's message and its toString as details;
        // kind 14 sends PAUSE as 0.
        run(13, recorder, new IllegalStateException("mic busy"));
        run(14, recorder, RecordState.PAUSE);
        new app.result.ResultPoster(calls).success("done");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success LANDSCAPE_LEFT", "error MOBILE_SCANNER_BARCODE_ERROR no frame null", "success {name=barcode, data=[x]}",
                "success {textureId=7, size={width=640.0, height=480.0}, naturalDeviceOrientation=PORTRAIT_UP, handlesCropAndRotation=false, "
                        + "sensorOrientation=90, currentTorchState=0, numberOfCameras=2, cameraDirection=1}",
                "error MOBILE_SCANNER_ALREADY_STARTED_ERROR The scanner was already started. null",
                "error MOBILE_SCANNER_CAMERA_ERROR An error occurred when opening the camera. null",
                "error MOBILE_SCANNER_NO_CAMERA_ERROR No cameras available. null", "error MOBILE_SCANNER_GENERIC_ERROR An unknown error occurred. null",
                "state ready", "success byte[2] AQI=", "error -1 mic busy java.lang.IllegalStateException: mic busy", "success 0", "success done"), calls.log);
    }

    @Test
    public void translationKinds7To9CallDart() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        FlutterTranslatePlugin plugin = new FlutterTranslatePlugin(Robolectric.buildActivity(RalroLiaMainActivity.class).get());
        plugin.setChannel(new MethodChannel(engine.messenger, "translate_control"));
        // Kinds 7 to 9 invoke onMessage, onMessage and onRAMessage with JSON of the constructor
        // arguments, e.g. type 1, src "a", trans "b", bg 0, ed 5, time 9, recordType 2, speaker 3.
        run(7, new TranslateInfo(1, "a", "b", 0, 5, 9L, 2, 3), plugin);
        run(8, new TranslateInfoNew(1, "{}", 2, 3, 4), plugin);
        run(9, new RATranslateInfo(1, "f", "o", "t", 0, "", "tag"), plugin);
        assertEquals("[onMessage {\"type\":1,\"src\":\"a\",\"trans\":\"b\",\"bg\":0,\"ed\":5,\"time\":9,\"recordType\":2,\"speaker\":3}, "
                + "onMessage {\"recordType\":1,\"rawResult\":\"{}\",\"apiType\":2,\"status\":3,\"roleType\":4}, onRAMessage {\"status\":1,"
                + "\"fileUid\":\"f\",\"orderId\":\"o\",\"text\":\"t\",\"code\":0,\"errMsg\":\"\",\"tag\":\"tag\"}]",
                engine.messenger.toDart.stream().map(sent -> ((MethodCall) sent.message).method + " " + ((MethodCall) sent.message).arguments).toList().toString());
    }

    @Test
    public void recordingThreadRunsAndReleases() throws Exception {
        List<Object> states = new CopyOnWriteArrayList<>();
        RecordListener listener = new RecordListener() {
            public app.listener.StateListener getStateCallback() { return states::add; }
            public void onError(Exception e) { states.add(e.getMessage()); }
        };
        ComponentBag bag = new ComponentBag(listener, new AudioSource(File.createTempFile("rec", ".wav").getPath()), app.encoder.WavEncoder.FACTORY);
        CountDownLatch started = new CountDownLatch(1);
        // Its own thread, because the recording loop returns only after bag.stop().
        Thread thread = new Thread(new TaskRunner(10, bag, started));
        thread.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        bag.stop();
        thread.join(5000);
        // The failing factory lets run return at once, so it can run on the test thread.
        run(10, new ComponentBag(listener, bag.source, (s, r) -> { throw new IllegalStateException("no codec"); }), started = new CountDownLatch(1));
        assertEquals(0, started.getCount());
        assertEquals(List.of(RecordState.RECORD, RecordState.STOP, "no codec", RecordState.STOP), states);
    }

    @Test
    public void playerKinds15To17And21And22() {
        PlayerImpl player = new PlayerImpl(null);
        PlayerComponentListener component = new PlayerComponentListener(player);
        VideoEventDispatcher video = new VideoEventDispatcher(component);
        List<Object> seen = new ArrayList<>();
        player.listeners.listeners.add(new player.PlayerListener() {
            public void onVideoSize(VideoSize size) { seen.add(size.width + "x" + size.height); }
        });
        // The queue's first period is p0, so each analytics event below is tagged with p0.
        components.ComponentBuilder queue = new components.ComponentBuilder();
        queue.first = new SourcePeriod("p0");
        player.analyticsCollector.encoder = queue;
        player.analyticsCollector.listeners.add((time, code, event) ->
                seen.add(code + " " + ((AnalyticsCollector.PeriodTime) time).period.periodUid + " " + event.getClass().getSimpleName()));
        run(15, video, new VideoSize(640, 360));
        run(16, video, new app.decoder.DecoderCounters());
        run(22, video, new app.decoder.DecoderCounters());
        // Kind 15 reaches the player listeners with the video size; kinds 16 and 22 each reach the
        // analytics listeners with the code and event class the test expects.
        assertEquals(List.of("640x360", "1020 p0 AnalyticsEvent", "1013 p0 ListenerEvent"), seen);

        SphericalGLSurfaceView view = new SphericalGLSurfaceView(RuntimeEnvironment.getApplication());
        Surface oldSurface = view.h = new Surface(view.g = new SurfaceTexture(1));
        view.a.add(component);
        // After kind 17 the test expects the view's surface to be the player's video output and
        // the old surface released.
        run(17, view, new SurfaceTexture(2));
        assertTrue(view.h == player.videoOutput && !oldSurface.isValid());

        PlayerMessage message = new PlayerMessage((type, payload) -> seen.add(type + " " + payload), 3, "volume");
        // Kind 21 delivers the message to its target with its type and payload and marks it
        // delivered.
        run(21, new PlayerInternal(), message);
        assertTrue(message.isDelivered() && seen.contains("3 volume"));
    }

    @Test
    public void playbackInfoUpdateAppliesAfterTheLastAck() {
        Timeline child = new Timeline() {
            public boolean isEmpty() { return false; }
            public boolean hasPeriod(Object uid) { return true; }
            public Period getPeriodByUid(Object uid, Period out) {
                // This 500 000 us period offset is added to the update's 2 000 000 us position,
                // giving the 2500000 reported below.
                out.positionInWindowUs = 500_000;
                return out;
            }
        };
        PlayerImpl player = new PlayerImpl(new PlaybackInfo(new PlaylistTimeline(), new SourcePeriod("p0"), 0, 0));
        player.mediaSourceHolders.add(new MediaSourceHolder());
        List<String> jumps = new ArrayList<>();
        player.discontinuityListeners.add((reason, positionMs) -> jumps.add(reason + "@" + positionMs));
        // Two acks are pending and each update brings one, so only the second run brings the count
        // to zero and applies the update.
        player.pendingOperationAcks = 2;
        PlaybackInfoUpdate update = new PlaybackInfoUpdate(new PlaybackInfo(new PlaylistTimeline(child), new SourcePeriod("p1"), 0, 2_000_000));
        update.operationAcks = 1;
        update.positionDiscontinuity = true;
        update.discontinuityReason = 2;
        run(20, player, update);
        // After the first run one ack is still owed, so the old playback info stays.
        assertEquals("p0", player.playbackInfo.periodId.periodUid);
        // The discontinuity flagged in the first run is kept and reported when the update is
        // finally applied, even though the flag is now false.
        update.positionDiscontinuity = false;
        run(20, player, update);
        assertSame(update.playbackInfo, player.playbackInfo);
        // Applying the update also hands the child timeline to the media source holder.
        assertSame(child, player.mediaSourceHolders.get(0).timeline);
        assertEquals(List.of("2@2500000"), jumps);
    }

    @Test
    public void libraryCallbackKinds19And23To28AndElse() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(19, service, JobParameters.CREATOR.createFromParcel(Parcel.obtain()));
        // Kind 19 finishes the job without asking for a reschedule.
        assertTrue(shadowOf(service).getIsJobFinished() && !shadowOf(service).getIsRescheduleNeeded());
        TrustedWebActivityServiceConnectionPool pool = new TrustedWebActivityServiceConnectionPool();
        pool.connections.put(Uri.EMPTY, "connection");
        run(23, pool, Uri.EMPTY);
        // Kind 23 removed the connection for the URI, so this copy of the key set starts empty.
        List<Object> seen = new ArrayList<>(pool.connections.keySet());
        run(24, (Runnable) () -> seen.add(24), new CountDownLatch(1));
        DualSurfaceProcessor processor = new DualSurfaceProcessor();
        run(25, processor, new SurfaceRequest());
        run(26, processor, new SurfaceOutput() {});
        // Kind 25 stores the input request and kind 26 adds one output, so this adds 1 + 25 = 26.
        seen.add(processor.outputs.size() + (processor.inputRequest != null ? 25 : 0));
        run(27, new ResourcesCompat.FontCallback() {
            public void onFontRetrieved(Typeface typeface) { seen.add(27); }
        }, Typeface.DEFAULT);
        run(28, new DispatchQueue(), (Runnable) () -> seen.add(28));
        SimpleBasePlayer player = new SimpleBasePlayer() {
            protected Object getState() { return "refreshed"; }
        };
        Future<?> operation = new app.tasks.ValueFuture() {};
        player.pendingOperations.add(operation);
        // Kind 29 takes the operation and refreshes the player's state from getState.
        run(29, player, operation);
        seen.add(player.state);
        assertEquals(List.of(24, 26, 27, 28, "refreshed"), seen);
    }
}
