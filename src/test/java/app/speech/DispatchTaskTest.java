/*
 * Covers what DispatchTask's run does for each constructor form and int kind: asking for a speech
 * result, sending JSON events, forwarding to player and messenger targets, updating a config and
 * scheduling on a worker. OperationProcessor runs queued operations one at a time by priority and
 * fails what is left when stopped. Two tests go through method channels: the secure-storage
 * handler, and the audio plugin's TTS play. await polls up to 500 times, 10 ms apart, idling the
 * main looper each time, so a condition gets about 5 seconds.
 */
package app.speech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.*;

import androidx.media3.common.k_2;

import app.cancellation.Cancellable;
import app.concurrent.Worker;
import app.config.ConfigStore;
import app.config.ConfigUpdate;
import app.connection.*;
import app.core.NetworkOperation;
import app.events.EventStreamHandler;
import app.handles.SerialHandle;
import app.media.*;
import app.messenger.MessengerClient;
import app.model.EventInfo;
import app.player.PlayerEventDispatcher;
import app.plugin.AudioPlugin;
import app.rtsp.RtspRequest;
import app.securestorage.*;
import app.sync.CompletionLatch;
import app.voice.VoicePlayer;

import com.iflytek.sparkchain.core.raasr.*;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.*;
import io.flutter.plugins.inapppurchase.H_2;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private static final String STORAGE = "plugins.it_nomads.com/flutter_secure_storage";
    private static final String AUDIO = "com.ralrolia.record/audioPlugin";

    /**
     * Pairs alternating keys and values, e.g. args("key", "k", "value", "v"); args() gives an
     * empty map.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void raAsrKindAsksForTheResultUnderTheSeleteTag() throws Exception {
        RAASR raasr = new RAASR("key");
        BlockingQueue<Object> tags = new LinkedBlockingQueue<>();
        raasr.registerCallbacks(new RAASRCallbacks() {
            public void onResult(RAASR.RaAsrResult result, Object usrTag) { tags.add(usrTag); }
            public void onError(RAASR.RaAsrError error, Object usrTag) { tags.add(usrTag); }
        });
        // Whether the order lookup ends in a result or an error, the callback's tag must be
        // "SELETE_" plus the file id.
        new DispatchTask("file7", raasr, "unknown-order").run();
        assertEquals("SELETE_file7", tags.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void eventKindSendsJsonOnlyWhileListened() {
        EventStreamHandler handler = new EventStreamHandler();
        List<Object> sent = new ArrayList<>();
        EventInfo info = new EventInfo("scan", 3);
        // No sink exists yet, so this event is dropped.
        new DispatchTask(1, handler, handler, info).run();
        handler.onListen(null, new EventChannel.EventSink() {
            public void success(Object event) { sent.add(event); }
            public void error(String code, String message, Object details) { sent.add(code); }
        });
        new DispatchTask(1, handler, handler, info).run();
        // A NaN value cannot become this JSON event, so the sink gets error code "-1" instead.
        new DispatchTask(1, handler, handler, new EventInfo("level", Double.NaN)).run();
        assertEquals(Arrays.asList("{\"event\":\"scan\",\"data\":3}", "-1"), sent);
    }

    /**
     * Synchronized because operations run and fail on pool threads.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());

    /**
     * With a latch, the operation only signals that it started and never releases; "bad" throws;
     * any other name logs start and end and then releases.
     */
    private QueuedOperation op(String name, int priority, CountDownLatch started) {
        return new QueuedOperation(new NetworkOperation() {
            public void run(CompletionLatch latch) {
                if (started != null) {
                    started.countDown(); // never releases the latch
                } else if (name.equals("bad")) {
                    throw new IllegalStateException(name);
                } else {
                    log.add("start " + name);
                    SystemClock.sleep(20);
                    log.add("end " + name);
                    // Releasing lets the processor start the next operation; without it the queue
                    // stalls.
                    latch.release();
                }
            }
        }, priority, failures::add);
    }

    @Test
    public void operationQueueRunsOneAtATimeInPriorityOrderAndFailsLeftoversWhenStopped() throws Exception {
        // Enqueued before start, the operations run by priority: b (5), then a (0), then bad (-1),
        // whose exception reaches failures.
        OperationProcessor processor = new OperationProcessor(Executors.newCachedThreadPool()::execute, "dev");
        processor.enqueue(op("bad", -1, null));
        processor.enqueue(op("a", 0, null));
        processor.enqueue(op("b", 5, null));
        processor.start();
        await(() -> failures.size() == 1);
        assertEquals(Arrays.asList("start b", "end b", "start a", "end a"), log);
        assertEquals("bad", failures.get(0).getMessage());

        CountDownLatch started = new CountDownLatch(1);
        // This one holds the processor, so "left" stays queued until stop fails it with the same
        // reason object.
        processor.enqueue(op("hangs", 0, started));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        processor.enqueue(op("left", 0, null));
        Exception reason = new Exception("disconnected");
        processor.stop(reason);
        await(() -> failures.size() == 2);
        assertSame(reason, failures.get(1));
    }

    @Test
    public void playerMessengerConfigAndWorkerKinds() {
        List<Object> got = new ArrayList<>();
        PlayerEventDispatcher dispatcher = new PlayerEventDispatcher(new PlayerEventDispatcher.Listener() {
            public void onRequest(RtspRequest request, H_2 plugin) { got.addAll(Arrays.asList(request, plugin)); }
            public void onCues(k_2 player, MediaCues cues) { got.addAll(Arrays.asList(player, cues)); }
            public void onEntity(MediaEntity entity, k_2 player) { got.addAll(Arrays.asList(entity, player)); }
        });
        RtspRequest request = new RtspRequest((Object) "OPTIONS");
        H_2 plugin = (outcome, items) -> { };
        k_2 player = new k_2();
        MediaCues cues = new MediaCues(null);
        MediaEntity entity = new MediaEntity("song");
        new DispatchTask(dispatcher, request, plugin, 4).run();
        // The cues and player go in as cues then player; the expected list shows the listener
        // receives them as player then cues.
        new DispatchTask(dispatcher, cues, player, 5).run();
        new DispatchTask(dispatcher, entity, player, 6).run();
        assertEquals(Arrays.asList(request, plugin, player, cues, entity, player), got);

        List<Object> received = new ArrayList<>();
        Handler peer = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { received.add(msg.getData().getSerializable("level")); }
        };
        // Kind 7 sends 42 under key "level" through the Messenger; the peer handler reads it back
        // after idling.
        new DispatchTask(7, new MessengerClient(new Messenger(peer)), "level", 42).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(42), received);

        ConfigStore store = new ConfigStore();
        List<Object> replies = new ArrayList<>();
        // Kind 8 applies the update to the store and then replies success with null.
        new DispatchTask(8, store, new ConfigUpdate().put("lang", "en"), new MethodChannel.Result() {
            public void success(Object r) { replies.add(r); }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        }).run();
        assertEquals("en", store.values.get("lang"));
        assertEquals(Collections.singletonList(null), replies);

        List<Runnable> queued = new ArrayList<>();
        Worker worker = new Worker(queued::add);
        SerialHandle handle = new SerialHandle();
        AtomicInteger runs = new AtomicInteger();
        // Each call puts a new cancellable in the handle; of the three tasks posted, the last
        // after handle.cancel(), the check below expects only one to run.
        new DispatchTask(9, worker, handle, (Runnable) runs::incrementAndGet).run();
        Cancellable first = handle.get();
        new DispatchTask(9, worker, handle, (Runnable) runs::incrementAndGet).run();
        assertNotSame(first, handle.get());
        handle.cancel();
        new DispatchTask(9, worker, handle, (Runnable) runs::incrementAndGet).run();
        queued.forEach(Runnable::run);
        assertEquals(1, runs.get());
    }

    @Test
    public void secureStorageMethodsEncryptAndAnswerEachCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DartMessenger dart = new DartMessenger();
        new MethodChannel(dart, STORAGE).setMethodCallHandler(new StorageMethodHandler(new KeyValueStore(app, "secure", "p")));
        // Another store sharing the "secure" file under prefix q; the final check expects the
        // whole file empty after deleteAll, this entry included.
        new KeyValueStore(app, "secure", "q").getPreferences().edit().putString("q_other", "x").apply();
        List<DartMessenger.Answer> answers = new ArrayList<>(); // write, read, containsKey, readAll, ...
        String[][] calls = {{"write", "token", "abc"}, {"read", "token"}, {"containsKey", "token"}, {"readAll"},
            {"write", "token"}, {"read"}, {"encrypt"}, {"delete", "token"}, {"read", "token"},
            {"write", "k", "v"}, {"deleteAll"}, {"containsKey", "k"}};
        for (String[] c : calls) {
            // One-element calls send empty arguments, except read, which sends null; two elements
            // send a key; three send a key and value.
            Object arguments = c.length == 1 ? (c[0].equals("read") ? null : args())
                    : c.length == 2 ? args("key", c[1]) : args("key", c[1], "value", c[2]);
            DartMessenger.Answer answer = dart.callFromDart(STORAGE, c[0], arguments);
            await(() -> answer.replied);
            answers.add(answer);
            if (answers.size() == 1) {
                String stored = app.getSharedPreferences("secure", 0).getString("p_token", null);
                // The value is stored under "p_" plus the key, and the check only demands it not
                // contain the plain text.
                assertTrue(stored != null && !stored.contains("abc"));
            }
        }
        assertEquals("abc", answers.get(1).value());
        assertEquals(true, answers.get(2).value());
        assertEquals(Collections.singletonMap("token", "abc"), answers.get(3).value());
        // A write without a value is refused with InvalidArgument, and a read with null arguments
        // fails with the method named in the message.
        assertEquals("InvalidArgument", answers.get(4).reply.code);
        assertEquals("Error while executing method: read", answers.get(5).reply.message);
        // encrypt is no method of the channel, so it is answered as not implemented.
        assertTrue(answers.get(6).notImplemented());
        assertNull(answers.get(8).value());
        assertEquals(false, answers.get(11).value());
        assertTrue(app.getSharedPreferences("secure", 0).getAll().isEmpty());
    }

    @Test
    public void ttsPlayBranchPlaysTheFileAndReportsTheOutcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().add(new AudioPlugin());
        File file = new File(app.getCacheDir(), "tts.wav");
        // A WAV header followed by 3200 zero bytes; the shadow player below gives this file a 100
        // ms duration and makes /gone.wav throw IOException.
        Files.write(file.toPath(), Arrays.copyOf("RIFF\0\0\0\0WAVEfmt ".getBytes(), 44 + 3200));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("/gone.wav"), new IOException("gone"));

        assertEquals(true, engine.messenger.callFromDart(AUDIO, "startTTSPlay", args("path", file.getPath(), "style", 1)).value());
        // One second lets the 100 ms playback finish, so the first ttsResult reports success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        engine.messenger.callFromDart(AUDIO, "startTTSPlay", args("path", "/gone.wav", "style", 1));
        shadowOf(Looper.getMainLooper()).idle();

        List<MethodCall> results = engine.messenger.sentCalls(AUDIO, "ttsResult");
        assertEquals(2, results.size());
        assertTrue(((String) results.get(0).arguments).contains("true"));
        assertTrue(((String) results.get(1).arguments).contains("false"));
        // Once both plays end, the shared player has let go of its media player.
        assertNull(VoicePlayer.getInstance().mediaPlayer);
    }
}
