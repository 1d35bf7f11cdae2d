/*
 * Tests EventDispatcher, a single class whose constructor kind picks the role an instance plays.
 * Those roles include task listener, method-channel handler, key reply, player and media listener
 * dispatch, future resolver, content and display callback, event-store operation and HTTP backend.
 * Results go to got, to a DartMessenger fake, to a SqliteEventStore driven by the mutable now
 * clock, or to a local HTTP server.
 */
package app.handlers;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.database.Cursor;
import android.net.Uri;
import android.util.*;
import android.view.*;
import androidx.camera.core.impl.*;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.*;
import app.core.OverlayFlags;
import app.video.VideoSize;
import backend.*;
import com.sun.net.httpserver.HttpServer;
import com.talreria.amplituda.AmplitudaResult;
import com.talreria.amplituda.exceptions.AmplitudaException;
import cues.CueGroupData;
import events.*;
import flutter.overlay.window.flutter_overlay_window.OverlayService;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.zip.*;
import keyboard.PendingKeyEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import persistence.*;
import player.*;
import upload.*;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    private final List<Object> got = new ArrayList<>();
    /**
     * Kotlin Function1 that records its argument and returns Unit, for targets that expect a
     * Kotlin callback.
     */
    private final Function1<Object, Unit> record = v -> { got.add(v); return Unit.INSTANCE; };

    @Test
    public void taskListenersReachTheirCallbacks() {
        // Kind 1 and kind 7 both pass success values on, and kind 1 with a Kotlin callback passes
        // a failure's message, "boom". Kind 0 stores a result in an ObjectRef, or closes a scanner
        // on completion. With a null target, onError logs a fixed message under the plugin's tag.
        new EventDispatcher((functions.ValueCallback) got::add, 1).onSuccess("frame");
        new EventDispatcher(record, 7).onSuccess("value");
        new EventDispatcher(record, 1).onFailure(new Exception("boom"));
        Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
        AmplitudaResult<String> result = new AmplitudaResult<>("[1]", "in.wav");
        new EventDispatcher(holder, 0).onSuccess(result);
        new EventDispatcher(new com.google.mlkit.vision.barcode.BarcodeScanner() {
            public tasks.PendingTask<List<q2.a_2>> y(app.vision.ImageInput image) { return null; }
            public void close() { got.add("closed"); }
        }, 0).onComplete(new tasks.PendingTask<>());
        new EventDispatcher(null, 0).onError(new AmplitudaException());
        assertEquals(List.of("frame", "value", "boom", "closed"), got);
        assertSame(result, holder.element);
        assertEquals("Error Extracting Waveform Data", ShadowLog.getLogsForTag(
                "com.namidaco.waveform_extractor.WaveformExtractorPlugin").get(0).msg);
    }

    private final DartMessenger dart = new DartMessenger();

    /**
     * Invokes the method on channel "o" and returns the value it was answered with.
     */
    private Object call(String method, Object args) {
        return dart.callFromDart("o", method, args).value();
    }

    @Test
    public void overlayMethodsUpdateTheWindow() {
        OverlayService service = Robolectric.buildService(OverlayService.class).create().get();
        service.e_2 = new View(service);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        service.e_2.setLayoutParams(lp);
        new MethodChannel(dart, "o").setMethodCallHandler(new EventDispatcher(service, 0));
        // Without a window manager, updateFlag answers false.
        assertEquals(false, call("updateFlag", Map.of("flag", "clickThrough")));
        service.d = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WindowManager.class}, (p, m, a) -> got.add(m.getName()));
        assertEquals(true, call("updateFlag", Map.of("flag", "clickThrough")));
        // Click-through ORs a fixed flag set into the service's h flags and sets alpha to 0.8.
        assertEquals(List.of(service.h | 0x1010300, 0.8f), List.of(lp.flags, lp.alpha));
        assertEquals(true, call("updateOverlayPosition", Map.of("x", 10, "y", -1999)));
        // x is converted through service.a, while -1999 for y is stored as -1 instead of being
        // converted.
        assertEquals(List.of(service.a(10), -1), List.of(lp.x, lp.y));
        assertEquals(true, call("resizeOverlay", Map.of("width", -1999, "height", 100, "enableDrag", true)));
        // A width of -1999 is stored as -1 in the same way, the height is converted, and
        // enableDrag is written to the static OverlayFlags.
        assertEquals(List.of(-1, service.a(100), true), List.of(lp.width, lp.height, OverlayFlags.enableDrag));
        assertEquals(List.of(true, false), List.of(call("enableDrag", Map.of("enableDrag", false)), OverlayFlags.enableDrag));
        assertFalse(dart.callFromDart("o", "close", null).replied);
        // Only updateFlag, updateOverlayPosition and resizeOverlay reach updateViewLayout. The
        // enableDrag and close calls do not, and close sends no reply.
        assertEquals(Collections.nCopies(3, "updateViewLayout"), got);
    }

    @Test
    public void keyReplyTellsTheResponderOnce() throws Exception {
        KeyEvent key = new KeyEvent(0, 29);
        // The nested dispatchers wrap a pending key event. A handled:false reply hands the key
        // back to the dispatcher once, and a second reply throws IllegalStateException.
        EventDispatcher bad = new EventDispatcher(new EventDispatcher(new app.scanner.FilterHolder(
                new PendingKeyEvent(1, (input.KeyEventDispatcher) got::add, key)), 0), 0);
        bad.reply(new JSONObject("{\"handled\":false}"));
        assertEquals(List.of(key), got);
        assertThrows(IllegalStateException.class, () -> bad.reply(null));
    }

    @Test
    public void playerEventsReachListeners() {
        PlayerListener listener = new PlayerListener() {
            public void onUpdate(PlayerUpdate u) { got.add(u); }
            public void onCues(CueGroupData c) { got.add(c); }
            public void onDeviceDetails(DeviceDetails d) { got.add(d); }
            public void onVideoSize(VideoSize s) { got.add(s); }
        };
        UpdateHolder holder = new UpdateHolder();
        holder.pending.update = new PlayerUpdate(2f);
        List<Object> targets = Arrays.asList(new PlayerUpdate(1f), holder, new CueGroupData(List.of(), 0),
                new DeviceDetails(0, 0, 15), new VideoSize(640, 480));
        for (int i = 0; i < 5; i++) {
            // Kinds 18 to 22 each call one listener method with their target, except that kind 19
            // delivers the holder's pending update, not the holder itself.
            new EventDispatcher(targets.get(i), 18 + i).dispatch(listener);
        }
        targets.set(1, holder.pending.update);
        assertEquals(targets, got.subList(0, 5));
        // Kind 23 on the holder throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new EventDispatcher(holder, 23).dispatch(listener));

        Player.Listener media = new Player.Listener() {
            public void onTracksChanged(Tracks t) { got.add("tracks"); }
            public void onMediaMetadataChanged(MediaMetadata m) { got.add("metadata"); }
        };
        // Kinds 28 and 5 call onTracksChanged and onMediaMetadataChanged with their targets.
        new EventDispatcher(new Tracks(), 28).invoke(media);
        new EventDispatcher(new MediaMetadata(), 5).invoke(media);
        assertEquals(List.of("tracks", "metadata"), got.subList(5, 7));
    }

    @Test
    public void resolversCommitContentAndDisplay() throws Exception {
        CameraRepository repo = new CameraRepository();
        // Kind 25 stores the completer on the repository as its deinitCompleter, without
        // completing it.
        CallbackToFutureAdapter.getFuture(new EventDispatcher(repo, 25));
        assertNotNull(repo.deinitCompleter);
        LiveDataObservable<String> observable = new LiveDataObservable<>();
        observable.postValue("open");
        // Kind 0 on the observable completes the future with its posted value.
        assertEquals("open", CallbackToFutureAdapter.getFuture(new EventDispatcher(observable, 0)).get());

        View view = new View(RuntimeEnvironment.getApplication());
        InputContentInfoCompat info = new InputContentInfoCompat(Uri.parse("content://x/1"),
                new ClipDescription("img", new String[] {"image/png"}), null);
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> null);
        assertTrue(new EventDispatcher(view, 0).onCommitContent(info, 1, null));

        video.VideoFrameReleaser releaser = new video.VideoFrameReleaser();
        Display display = ShadowDisplay.getDefaultDisplay();
        Shadows.shadowOf(display).setRefreshRate(60f);
        new EventDispatcher(releaser, 0).onDisplayChanged(display);
        // At 60 Hz the vsync duration is 1e9/60, truncated to 16,666,666 ns. The offset 13,333,332
        // equals 80% of that, truncated.
        assertEquals(List.of(16_666_666L, 13_333_332L), List.of(releaser.vsyncDurationNs, releaser.vsyncOffsetNs));
    }

    /**
     * Fake clock read by the store. The 600_000 in StoreConfig bounds the event age used by the
     * ageing checks below.
     */
    private long now = 100_000;
    private final SqliteEventStore store = new SqliteEventStore(RuntimeEnvironment.getApplication(), null,
            () -> now, new StoreConfig(600_000));

    /**
     * Returns the first column of the first row, or -1 when the query yields no rows.
     */
    private long single(String sql) {
        try (Cursor c = store.database().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * Stores one "cct" event whose extras are the single byte 7, timestamped with the given time.
     */
    private void insert(long time) {
        store.execute(new transport.EventInsert(0, new transport.TransportRuntime(Map.of(), store),
                new SendRequest("cct", 1, new byte[] {7}), new EventPayload(time, "e".getBytes())));
    }

    @Test
    public void eventsAreStoredAgedReportedAndRescheduled() {
        insert(300_000);
        insert(500_000);
        now = 1_000_000;
        // At now 1,000,000, the event stamped 300,000 is 700,000 old, past the 600,000 bound, and
        // the one at 500,000 is not. So kind 11 removes exactly one event.
        assertEquals(1, new EventDispatcher(store, 11).execute());
        metrics.ClientMetrics.LogSourceMetrics source =
                ((metrics.ClientMetrics) new EventDispatcher(store, 10).execute()).logSourceMetrics.get(0);
        assertEquals(List.of("cct", metrics.DropReason.MESSAGE_TOO_OLD, 1L),
                List.of(source.logSource, source.dropped.get(0).reason, source.dropped.get(0).count));
        now = 2_000_000;
        // Kind 12 clears the dropped counts and stores the current clock value as the last upload
        // time.
        new EventDispatcher(new MetricsUploader(store), 12).execute();
        assertEquals(0, single("SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(2_000_000, single("SELECT last_metrics_upload_ms FROM global_log_event_state"));
        List<Object> scheduled = new ArrayList<>();
        // Kind 13 reschedules each stored backend with its name, its first extras byte, attempt 1
        // and force false.
        new EventDispatcher(new WorkInitializer(store, (ctx, attempt, force) ->
                scheduled.addAll(List.of(ctx.name, ctx.extras[0], attempt, force))), 13).execute();
        assertEquals(List.of("cct", (byte) 7, 1, false), scheduled);
    }

    private HttpResponse post(EventDispatcher backend, String url, Object body, String key) throws IOException {
        return backend.sendRequest(new HttpRequest(new URL(url), body, key));
    }

    @Test
    public void sendRequestPostsGzipJsonAndReadsAnswers() throws Exception {
        // Port 0 takes any free port. The handler logs the API key header with the unzipped body,
        // then answers with the status code in the path, a gzip JSON body and a Location header.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = new ArrayList<>();
        server.createContext("/", x -> {
            seen.add(x.getRequestHeaders().getFirst("X-Goog-Api-Key") + " "
                    + new String(new GZIPInputStream(x.getRequestBody()).readAllBytes()));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (OutputStream gz = new GZIPOutputStream(body)) {
                gz.write("{\"nextRequestWaitMillis\":\"1234\"}".getBytes());
            }
            x.getResponseHeaders().add("Location", "http://127.0.0.1/next");
            x.getResponseHeaders().add("Content-Encoding", "gzip");
            x.sendResponseHeaders(Integer.parseInt(x.getRequestURI().getPath().substring(1)), body.size());
            x.getResponseBody().write(body.toByteArray());
            x.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        EventDispatcher backend = new EventDispatcher(new CctBackend(new DataEncoder(
                new json.JsonEncoderConfig(Map.of(), Map.of(), null, true)), 5000), 0);
        HttpResponse ok = post(backend, base + "/200", Map.of("log", List.of(1, "a")), "key1");
        // The backend reads the gzip body's nextRequestWaitMillis string as 1234.
        assertEquals(List.of(200L, 1234L), List.of((long) ok.code, ok.nextRequestWaitMs));
        HttpResponse moved = post(backend, base + "/302", List.of(), null);
        // For 302, the Location header becomes the redirect URL.
        assertEquals(List.of(302, new URL("http://127.0.0.1/next")), List.of(moved.code, moved.redirectUrl));
        assertEquals(503, post(backend, base + "/503", List.of(), null).code);
        assertEquals(List.of("key1 {\"log\":[1,\"a\"]}", "null []", "null []"), seen);
        // A body that cannot be encoded gives 400 and adds nothing to seen, so no request body
        // reached the handler.
        assertEquals(400, post(backend, base, new Object(), null).code);
        server.stop(0);
        // After the server stops, the failed connection is reported as 500.
        assertEquals(500, post(backend, base, List.of(), null).code);
    }
}
