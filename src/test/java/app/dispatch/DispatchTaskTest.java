/*
 * Tests DispatchTask, whose run() performs a kind-specific action on a target with two arguments,
 * with a separate four-object constructor for storing transport events. The tests cover key
 * events, item binding, camera surface processors, playback futures, media event dispatchers,
 * query interceptors, WorkManager processing, webview messages and external parser output. Each
 * case runs synchronously, then compares the values collected in got or read back from the
 * targets.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.webkit.*;
import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.*;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.*;
import androidx.room.QueryInterceptorDatabase;
import androidx.work.WorkRequest;
import androidx.work.impl.*;
import androidx.work.impl.utils.futures.SettableFuture;
import app.tasks.*;
import components.ComponentBuilder;
import io.flutter.embedding.engine.dart.DartMessenger;
import items.*;
import java.io.ByteArrayInputStream;
import java.util.*;
import java.util.regex.Pattern;
import model.*;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import parsing.*;
import webview.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final List<Object> got = new ArrayList<>();

    private void run(int kind, Object target, Object a1, Object a2) {
        new DispatchTask(kind, target, a1, a2).run();
    }

    /**
     * Combining the two interfaces lets one lambda fill binding.session, which requires the pair
     * to declare a single abstract method between them.
     */
    private interface Session extends ModelSource, ModelStore {
    }

    /**
     * Records exactly what each of the three media callbacks receives, so kinds 9 to 11 can be
     * checked against the window index and id given to their dispatchers.
     */
    private class Listeners implements AudioRendererEventListener, DrmSessionEventListener, MediaSourceEventListener {
        public void onAudioInputFormatChanged(Format f, DecoderReuseEvaluation e) { got.add(f); }
        public void onDrmSessionManagerError(int w, Object id, Exception e) { got.addAll(List.of(w, id, e)); }
        public void onDownstreamFormatChanged(int w, Object id, MediaLoadData d) { got.addAll(List.of(w, id, d)); }
    }

    /**
     * Returns a PlaybackSource that is already completed with the given value.
     */
    private PlaybackSource done(Object value) {
        PlaybackSource f = new PlaybackSource();
        f.set(value);
        return f;
    }

    @Test
    public void keyQueueItemAndParserTasks() {
        // The KeyEvent has action 1, ACTION_UP, and event time 1234. The resulting KeyData
        // therefore has down false, physicalKey 7 taken from KeyEventData, and timeMs 1234.
        run(0, new KeyHandler(got::add), new KeyEventData(97, 7), new KeyEvent(1234, 1234, 0, 29, 0));
        KeyHandler.KeyData up = (KeyHandler.KeyData) got.remove(0);
        assertEquals(List.of(false, 7L, 1234L), List.of(up.down, up.physicalKey, up.timeMs));

        ViewHolderBinder binder = new ViewHolderBinder();
        binder.binding.session = (Session) () -> "timeline";
        ComponentBuilder tracker = new ComponentBuilder();
        binder.binding.builder = tracker;
        Item a = new Item("a"), b = new Item("b"), last = new Item("c");
        // Kind 2 leaves the builder with first set to a, last set to the extra item, and component
        // set back to a.
        run(2, binder, new collect.ItemList(List.of(a, b)), last);
        assertEquals(List.of(a, last, a), Arrays.asList(tracker.first, tracker.last, tracker.component));

        holders.ItemHolder holder = new holders.ItemHolder();
        // The holder's index and value are set after construction, yet run() delivers 3 and
        // "late", so kind 19 reads them when it runs.
        DispatchTask update = new DispatchTask(19, holder, (ItemUpdater) (i, v, o) -> got.addAll(List.of(i, v)), new ItemOptions());
        holder.index = 3;
        holder.value = "late";
        update.run();
        ParserState state = new ParserState();
        ParserHolder parser = new ParserHolder();
        parser.source.b_2 = state;
        state.session.listeners.add(entries -> got.add(new HashMap<>(entries)));
        // Kind 20 stores the text in the parser state and notifies session listeners with a map
        // from the result's id to its node.
        run(20, parser, "text", new ParseResult() {
            public Object node() { return "node"; }
            public Object id() { return "id"; }
        });
        got.add(state.text);
        assertEquals(List.of(3, "late", Map.of("id", "node"), "text"), got);
    }

    @Test
    public void scheduleStoresEncodedEventsOfKnownBackends() {
        persistence.SqliteEventStore store = new persistence.SqliteEventStore(RuntimeEnvironment.getApplication(),
                null, () -> 0, new persistence.StoreConfig(0));
        transport.TransportRuntime runtime = new transport.TransportRuntime(Map.of("cct",
                (encoding.EventEncoder) e -> new events.EventPayload(9, e.bytes)), store);
        for (String name : List.of("cct", "unknown")) {
            new DispatchTask(runtime, new events.SendRequest(name, 1, null), new requests.RequestFactory() {},
                    new events.EventPayload(5, "e".getBytes())).run();
        }
        try (android.database.Cursor c = store.database().rawQuery("SELECT 0, timestamp_ms FROM events", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(List.of(1, 9L), List.of(c.getCount(), c.getLong(1)));
        }
    }

    @Test
    public void cameraFutureMediaAndWorkTasks() throws Exception {
        Runnable none = () -> { };
        // Kind 3 runs its second runnable. Kind 6 on a released dual processor runs its first one,
        // the failure path.
        run(3, new DefaultSurfaceProcessor(), none, (Runnable) () -> got.add("ran"));
        DualSurfaceProcessor dual = new DualSurfaceProcessor();
        dual.released = true;
        run(6, dual, (Runnable) () -> got.add("failed"), none);
        ImageProcessor.Response response = new ImageProcessor.Response() {};
        // Kind 4 passes the request through the processor's function and completes the completer
        // with the response it returns.
        assertSame(response, CallbackToFutureAdapter.getFuture(c -> {
            run(4, new InternalImageProcessor(r -> response), new ImageProcessor.Request() {}, c);
            return null;
        }).get());
        SurfaceEdge input = new SurfaceEdge();
        // Kind 5 appends an Output holding the input edge and the "pv" key. It sits at index 2
        // after "ran" and "failed", which is why it is removed from there.
        run(5, new SurfaceProcessorNode(got::add), input, Map.entry("pv", "edge"));
        SurfaceProcessorNode.Output out = (SurfaceProcessorNode.Output) got.remove(2);
        assertEquals(List.of("ran", "failed", input, "pv"), List.of(got.get(0), got.get(1), out.input, out.config));
        PlaybackSource chained = new PlaybackSource();
        // Kind 7 applies the function to the done value "x" and completes chained with the
        // resulting "x!".
        run(7, done("x"), chained, (PeriodData) v -> done(v + "!"));
        PlaybackSource set = new PlaybackSource();
        // Kind 8 sets the value and runs the runnable, whose "before" lands at index 2 once the
        // Output has been removed.
        run(8, set, (Runnable) () -> got.add("before"), "value");
        assertEquals(List.of("x!", "value", "before"), List.of(chained.get(), set.get(), got.get(2)));

        got.clear();
        Format format = new Format();
        Exception error = new Exception("drm");
        MediaLoadData data = new MediaLoadData();
        run(9, new AudioRendererEventListener.EventDispatcher(new Listeners()), format, new DecoderReuseEvaluation());
        run(10, new DrmSessionEventListener.EventDispatcher(2, "p"), new Listeners(), error);
        run(11, new MediaSourceEventListener.EventDispatcher(3, "q"), new Listeners(), data);
        QueryInterceptorDatabase db = new QueryInterceptorDatabase((sql, args) -> got.add(sql + args));
        // The interceptor logs the SQL text joined to its arguments, in array form for kind 12 and
        // list form for kind 13.
        run(12, db, "SELECT ?", new Object[] {1});
        run(13, db, "DELETE ?", new ArrayList<>(List.of("x")));
        Processor processor = new Processor();
        WorkerWrapper wrapper = new WorkerWrapper("w1");
        processor.running.put("w1", wrapper);
        processor.listeners.add((id, reschedule) -> got.addAll(List.of(id, reschedule)));
        // Kind 14 tells processor listeners the work id and the reschedule flag read from the done
        // future, here false.
        run(14, processor, done(false), wrapper);
        assertEquals(List.of(format, 2, "p", error, 3, "q", data, "SELECT ?[1]", "DELETE ?[x]", "w1", false), got);

        WorkManagerImpl work = new WorkManagerImpl();
        UUID id = UUID.randomUUID();
        work.enqueue(new WorkRequest(id, "Old"));
        WorkRequest replacement = new WorkRequest(id, "New");
        SettableFuture<Object> outcome = SettableFuture.create();
        // Updating an enqueued request with the same id reports APPLIED_IMMEDIATELY and replaces
        // the stored request.
        run(15, outcome, work, replacement);
        assertEquals(List.of(WorkerUpdater.UpdateResult.APPLIED_IMMEDIATELY, replacement),
                List.of(outcome.get(), work.work.get(id)));
    }

    @Test
    public void webViewAndParserTasks() {
        DartMessenger messenger = new DartMessenger();
        app.speech.ShareManager registrar = new app.speech.ShareManager();
        registrar.host = messenger;
        WebViewClientWrapper api = new WebViewClientWrapper(new WebViewClientWrapper.Api(registrar));
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebResourceRequest request = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> null);
        // Kind 17 sends one message on the requestLoading channel, whose payload lists the api,
        // view and request.
        run(17, api, view, request);
        DartMessenger.Sent sent = messenger.toDart.get(0);
        assertEquals("dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", sent.channel);
        assertEquals(List.of(api, view, request), sent.message);

        ExternalParser parser = new ExternalParser();
        // The first pattern names its key, and the empty key makes the second pattern use its
        // first group as the key and its second as the value. The "-" line matches neither, and
        // the stream is closed after parsing.
        parser.setMetadataExtractionPatterns(Map.of(Pattern.compile("^Title: (.*)$"), "title",
                Pattern.compile("^(\\w+)=(\\w+)$"), ""));
        Metadata metadata = new Metadata();
        run(18, parser, new ByteArrayInputStream("Title: Song\nbpm=120\n-\n".getBytes()) {
            public void close() { got.add("closed"); }
        }, metadata);
        assertEquals(List.of("Song", "120", "closed"), List.of(metadata.get("title"), metadata.get("bpm"), got.get(0)));
    }
}
