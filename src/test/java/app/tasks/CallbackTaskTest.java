/*
 * Runs CallbackTask with kind numbers from 0 to 24 and checks what run does with its payload and
 * target for each. The kinds cover relaying future results to listeners, filling sets and slots,
 * LAN scan and BLE characteristic replies, queue dispatch, reference cleanup, scanner release,
 * billing failures, player progress and audio frames. Most outcomes are collected in the shared
 * got list, and the tests compare both its contents and its order.
 */
package app.tasks;

import io.flutter.embedding.engine.FlutterEngine;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.k_2;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.ReferenceQueue;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    /**
     * JUnit builds a new test instance for each test, so got starts empty every time.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Successes are recorded by value and errors by their code only.
     */
    private final class Rec implements MethodChannel.Result {
        public void success(Object v) { got.add(v); }
        public void error(String code, String message, Object details) { got.add(code); }
        public void notImplemented() { }
    }

    /**
     * Builds the task and runs it synchronously on the calling thread.
     */
    private void run(int kind, Object payload, Object target) {
        new CallbackTask(kind, payload, target).run();
    }

    @Test
    public void futureAndListenerKinds() throws Exception {
        ResultCallback cb = new ResultCallback() {
            public void onSuccess(Object v) { got.add(v); }
            // Keeping the first six characters turns the failure message into "failed" and the
            // message from a future not yet done into "Future".
            public void onFailure(Throwable t) { got.add(t.getMessage().substring(0, 6)); }
            public String toString() { return "cb"; }
        };
        DelegatingExecutorService des = new DelegatingExecutorService(Executors.newSingleThreadExecutor());
        PlayerHandle ok = des.submitTask(() -> "v");
        PlayerHandle bad = des.submitTask(() -> { throw new IllegalStateException("failed"); });
        PlaybackSource later = new PlaybackSource();
        ok.addListener(new CallbackTask(0, ok, cb), Runnable::run);
        // Shutting down and awaiting termination ensures both submitted tasks have finished before
        // bad is checked.
        des.shutdown();
        des.awaitTermination(5, TimeUnit.SECONDS);
        run(0, bad, cb);
        // Kind 0 on a PlaybackSource not yet set reports a failure. The listener added afterwards
        // reports "late" once set is called.
        run(0, later, cb);
        later.addListener(new CallbackTask(0, later, cb), Runnable::run);
        later.set("late");
        assertEquals(Arrays.asList("v", "failed", "Future", "late"), got);
        // toString wraps the target's own toString as CallbackTask{cb}.
        assertEquals("CallbackTask{cb}", new CallbackTask(0, ok, cb).toString());
        got.clear();

        deps.DeferredSet set = new deps.DeferredSet();
        // Kind 2 adds the source's value to the set both before and after materialise.
        run(2, set, (deferred.ValueSource) () -> "x");
        set.materialise();
        run(2, set, (deferred.ValueSource) () -> "y");
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), set.values);
        pending.ValueSlot slot = new pending.ValueSlot();
        // Kind 4 delivers nothing while the slot is empty and its value once set, so only "s" is
        // recorded.
        run(4, slot, (pending.ValueListener) got::add);
        slot.value = "s";
        run(4, slot, (pending.ValueListener) got::add);
        async.Awaiter awaiter = new async.Awaiter();
        async.Signal signal = new async.Signal(1);
        // Kind 8 hands the signal to the awaiter, which then returns it at once.
        run(8, signal, awaiter);
        assertSame(signal, awaiter.await(0));
        completion.PendingResult result = new completion.PendingResult();
        result.setResult("done");
        // Kind 19 passes the finished result itself to a complete listener. Kind 20 passes its
        // value, "done", to a success listener, and passes nothing once the entry is cleared.
        run(19, result, new completion.ListenerEntry((completion.CompleteListener) got::add));
        completion.ListenerEntry entry = new completion.ListenerEntry((completion.SuccessListener) got::add);
        run(20, result, entry);
        entry.clear();
        run(20, result, entry);
        reactive.InnerObserver observer = new reactive.InnerObserver() {
            public void onNext(Object item) { }
            public void onError(Throwable t) { got.add(t); throw new IllegalStateException(); }
            public void onComplete() { }
        };
        Throwable error = new Exception();
        try {
            // Kind 21 gives the error to the observer, and "disposed" is still recorded after
            // onError throws.
            run(21, error, new reactive.ErrorRelay(observer, () -> got.add("disposed")));
        } catch (IllegalStateException expected) {
        }
        // Kind 22 passes the observer to the subscriber's consumer.
        run(22, observer, new reactive.SourceSubscriber(got::add));
        v4.TaskWorker worker = new v4.TaskWorker();
        run(23, worker.schedule(() -> got.add("ran"), 0), worker);
        worker.drain();
        assertEquals(Arrays.asList("s", result, "done", error, "disposed", observer), got);
    }

    @Test
    public void lanScanAndBleKinds() {
        ArrayList<lan.LanDevice> devices = new ArrayList<>(Arrays.asList(
                new lan.LanDevice("192.168.1.2", "aa:bb", "tv", true), new lan.LanDevice("192.168.1.3", "cc", "pc", false)));
        // With the flag true, the reply lists only the reachable device as JSON. With a null flag
        // the reply is an error coded "Exception".
        run(1, devices, new lan.LanScanner(new scan.ScanRequest(new Rec(), true)));
        run(1, devices, new lan.LanScanner(new scan.ScanRequest(new Rec(), null)));
        assertEquals(Arrays.asList("[{\"IPAddr\":\"192.168.1.2\",\"HWAddr\":\"aa:bb\",\"Device\":\"tv\",\"isReachable\":true}]",
                "Exception"), got);
        got.clear();
        errors.BleError bleError = new errors.BleError(ble.AdapterErrorCode.UnknownError, "lost", null);
        // The dispatcher posts the error to the main looper, so bleError is recorded only after
        // idling, and it is recorded first.
        new handler.dispatch.OnceCallbackDispatcher(v -> { }, got::add, 0).onError(bleError);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGattCharacteristic gatt = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        gatt.setValue(new byte[] {1, 2});
        bridge.PendingCall call = new bridge.PendingCall("tx1", new bridge.PendingCall.Module(new bridge.PendingCall.ResultListener(new Rec())));
        // Kinds 5 to 7 each reply once for the same characteristic. The last reply carries AQI=,
        // the base64 of bytes 1 and 2, together with the transaction id.
        for (int kind = 5; kind <= 7; kind++) {
            run(kind, new com.polidea.multiplatformbleadapter.Characteristic(gatt), call);
        }
        assertEquals(4, got.size());
        assertSame(bleError, got.get(0));
        assertTrue(((String) got.get(3)).contains("\"value\":\"AQI=\",\"transactionId\":\"tx1\""));
    }

    @Test
    public void runQueueCleanerAndScannerKinds() {
        List<Runnable> dispatched = new ArrayList<>();
        // With limit 1 and twenty tasks, only two runnables reach the dispatcher in this run.
        limited.BoundedRunQueue queue = new limited.BoundedRunQueue(new async.TaskDispatcher(dispatched::add), 1);
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        // Swapped in so that the division by zero at n = 3 is recorded as "uncaught"; the old
        // handler is restored afterwards.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> got.add("uncaught"));
        for (int i = 0; i < 20; i++) {
            int n = i;
            // n from 0 to 5 gives 10 / -3 = -3, then -5, -10, a failure, then 10 and 5, which is
            // the first six values checked.
            queue.dispatch(() -> got.add(10 / (n - 3)));
        }
        for (int i = 0; i < dispatched.size(); i++) {
            dispatched.get(i).run();
        }
        Thread.currentThread().setUncaughtExceptionHandler(old);
        assertEquals(2, dispatched.size());
        assertEquals(Arrays.asList(-3, -5, -10, "uncaught", 10, 5), got.subList(0, 6));

        ReferenceQueue<Object> refs = new ReferenceQueue<>();
        Set<Object> registry = ConcurrentHashMap.newKeySet();
        // gone was removed from the registry by hand while live stays registered. After both are
        // enqueued, kind 10 drains the queue and leaves the registry empty.
        common.TrackedReference gone = new common.TrackedReference(new Object(), refs, registry, "a");
        common.TrackedReference live = new common.TrackedReference(refs, refs, registry, "b");
        registry.remove(gone);
        gone.enqueue();
        live.enqueue();
        run(10, refs, registry);
        assertTrue(registry.isEmpty());

        int[] released = {0};
        barcode.ScannerClient client = new barcode.ScannerClient(() -> released[0]++, true, new app.core.EventLogger(), new int[] {256});
        // Acquired twice. The first kind 11 completes its source and clears the primary cache
        // without releasing. The second releases and closes the client, and a third throws
        // IllegalStateException.
        client.acquire();
        client.acquire();
        cache.PrimaryCache.entries.put("k", "v");
        completion.CompletionSource first = new completion.CompletionSource();
        run(11, client, first);
        assertTrue(first.task.isComplete() && released[0] == 0 && cache.PrimaryCache.entries.isEmpty());
        run(11, client, new completion.CompletionSource());
        assertTrue(released[0] == 1 && barcode.ScannerClient.closed && !client.active.get());
        assertThrows(IllegalStateException.class, () -> run(11, client, new completion.CompletionSource()));
    }

    @Test
    public void billingKindsOnlyReportFailures() {
        // Replies are recorded by their responseCode.
        k_2 listener = new k_2((io.flutter.plugins.imagepicker.t_2) reply -> got.add(((io.flutter.plugins.inapppurchase.n_2) reply).responseCode));
        billing.PlayBillingClient client = new billing.PlayBillingClient();
        // Each of these four kinds reports -3 from this client.
        for (int kind : new int[] {12, 14, 16, 17}) {
            run(kind, client, listener);
        }
        FutureTask<Object> slow = new FutureTask<>(() -> null);
        // Kind 13 runs the fallback and cancels the unfinished future; the second run on the
        // cancelled future does not run its fallback.
        run(13, slow, (Runnable) () -> got.add("fallback"));
        run(13, slow, (Runnable) () -> got.add("again"));
        // Kind 15 delivers TIMEOUT_RESULT only once a purchases listener is set, so only the
        // second run is recorded.
        run(15, client, billing.BillingOutcomes.TIMEOUT_RESULT);
        client.broadcastManager.listener = (purchase.PurchasesListener) (outcome, purchases) -> got.add(outcome);
        run(15, client, billing.BillingOutcomes.TIMEOUT_RESULT);
        assertTrue(slow.isCancelled());
        assertEquals(Arrays.asList(-3L, -3L, -3L, -3L, "fallback", billing.BillingOutcomes.TIMEOUT_RESULT), got);
    }

    @Test
    public void playerProgressAndAudioDataKinds() {
        DartMessenger dart = new DartMessenger();
        audioplayer.AudioPlayer player = new audioplayer.AudioPlayer();
        player.playerId = "p1";
        player.waveSource = new MethodChannel(dart, "wave");
        player.handler = new Handler(Looper.getMainLooper());
        player.callback = () -> 50;
        player.exoPlayer = new player.ModelStore(null);
        player.exoPlayer.load(1234);
        // Kind 18 sends position 1234 for player p1 on the wave channel. Within the 100 ms idle
        // exactly one onCurrentDuration call is seen, and the target records "AudioWaveforms".
        run(18, player, new Rec());
        player.exoPlayer.stop(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.singletonList(new HashMap<>(Map.of("current", 1234L, "playerKey", "p1"))),
                dart.sentCalls("wave", "onCurrentDuration").stream().map(c -> c.arguments).toList());
        assertEquals(Collections.singletonList("AudioWaveforms"), got);

        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        app.plugin.AudioPlugin plugin = new app.plugin.AudioPlugin();
        engine.getPlugins().add(plugin);
        byte[] frame = {9, 8, 7};
        // Kind 24 forwards the same frame array to sendAudioData on the audio plugin's channel.
        run(24, frame, plugin);
        assertSame(frame, engine.messenger.sentCalls("com.ralrolia.record/audioPlugin", "sendAudioData").get(0).arguments);
    }
}
