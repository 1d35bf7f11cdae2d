/*
 * Tests TaskRunnable, which is built from a target, a payload and an integer kind, and whose run()
 * does something different for each kind. Each test builds the target and payload by hand, runs
 * the runnable on the calling thread through the run helper, then checks what reached the shared
 * log or the objects' fields. The kind 2 test drains the main looper because its callback is
 * posted. The kind 9 test runs the runnable on its own thread, and its operations are started on
 * further threads.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.Looper;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tasks.ContinuationListener;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Synchronized because the kind 9 test appends from threads started by its scheduler lambda
     * while the test thread waits.
     */
    final List<Object> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * Passes false as the fourth argument and calls run() directly, so every effect can be
     * asserted as soon as the call returns.
     */
    private static void run(Object target, Object payload, int kind) {
        new TaskRunnable(target, payload, kind, false).run();
    }

    /**
     * The onFailure override logs the throwable before delegating, so failures land in the same
     * log as the "key=value/extra" strings written by the report target.
     */
    private ProgressCallback progressCallback() {
        ProgressCallback cb = new ProgressCallback() {
            @Override public void onFailure(Throwable t) { log.add(t); super.onFailure(t); }
        };
        cb.tracker = new ProgressTracker();
        cb.reportTarget = (ProgressTracker.Observer) (key, value, extra) -> log.add(key + "=" + value + "/" + extra);
        cb.reportKey = "k";
        // Starts as pending so the kind 0 test can show that a delivered result clears it.
        cb.tracker.pending.set(true);
        return cb;
    }

    @Test
    public void kind0DeliversFutureOutcomeToProgressCallback() {
        ProgressCallback cb = progressCallback();
        ResultFuture f = new ResultFuture();
        f.value = 1.5f;
        // Kind 0 with a future holding 1.5f stores 1.5 as the snapshot, reports "k=1.5/null"
        // through the observer, and clears pending.
        run(cb, f, 0);
        assertEquals(1.5f, cb.tracker.snapshot, 0f);
        assertEquals(Arrays.asList("k=1.5/null"), log);
        assertFalse(cb.tracker.pending.get());
        // A later result of 0.4f leaves progress at 1.5.
        f.value = 0.4f;
        run(cb, f, 0);
        assertEquals(1.5f, cb.tracker.progress, 0f);
        // Kind 0 formats as "TaskRunnable{" plus the target, while kind 5 falls back to Object's
        // default class@hash form.
        assertEquals("TaskRunnable{" + cb + "}", new TaskRunnable(cb, f, 0, false).toString());
        assertTrue(new TaskRunnable(cb, f, 5, false).toString().startsWith("app.core.TaskRunnable@"));
        Exception boom = new Exception("boom");
        // A FailureHolder value sends its wrapped exception to onFailure, so it is logged at index
        // 1, after the earlier report string.
        f.value = new app.tasks.FailureHolder(boom);
        run(cb, f, 0);
        assertSame(boom, log.get(1));
        // A fresh ResultFuture with no value set fails with a message that begins "Future was
        // expected to be done: ", logged at index 2.
        run(cb, new ResultFuture(), 0);
        assertTrue(((Throwable) log.get(2)).getMessage().startsWith("Future was expected to be done: "));
    }

    @Test
    public void kind1InstallsProviderOnce() {
        // Kind 1 takes the provider as target and the deferred provider as payload.
        componentgraph.DeferredProvider promise = new componentgraph.DeferredProvider();
        promise.pendingHandler = log::add;
        providers.ValueProvider provider = () -> "v";
        run(provider, promise, 1);
        assertEquals("v", promise.get());
        // After install, the value is readable and pendingHandler is null, having first received
        // the provider itself.
        assertNull(promise.pendingHandler);
        assertEquals(List.of(provider), log); // the waiting handler receives the provider
        // A second install on the same promise throws IllegalStateException with a fixed message.
        try {
            run((providers.ValueProvider) () -> "w", promise, 1);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("provide() can be called only once.", e.getMessage());
        }
    }

    @Test
    public void kind2PostsBleSuccessOnce() {
        // The second onSuccess is ignored, and even "data" arrives only after the main looper
        // idles, so success delivery is posted rather than immediate.
        handler.dispatch.OnceCallbackDispatcher d = new handler.dispatch.OnceCallbackDispatcher(log::add, e -> log.add(e), 1);
        d.onSuccess("data");
        d.onSuccess("again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("data"), log);
    }

    /**
     * A fake client: signIn drives requiresSignIn, and refuse makes connectService throw
     * SecurityException. connectService logs the bare scopes when the accessor is null, and
     * otherwise the accessor's simple class name joined to the scopes.
     */
    class Client implements apiclient.ApiClient {
        boolean signIn, refuse;
        public boolean requiresSignIn() { return signIn; }
        public void connectService(account.AccountAccessor a, Set scopes) {
            if (refuse) throw new SecurityException();
            log.add(a == null ? scopes : a.getClass().getSimpleName() + scopes);
        }
        public Set defaultScopes() { return Collections.singleton("default"); }
        public void disconnect(String reason) { log.add(reason); }
        public void disconnect() { log.add("disconnected"); }
    }

    @Test
    public void kinds3And4ConnectApiClientsAfterSignIn() {
        apimanager.ApiManager manager = new apimanager.ApiManager();
        apimanager.ApiKey key = new apimanager.ApiKey();
        apimanager.ClientEntry entry = new apimanager.ClientEntry();
        manager.clientEntries.put(key, entry);
        connection.ClientConnectionHelper helper = new connection.ClientConnectionHelper();
        Client client = new Client();
        helper.manager = manager;
        helper.apiKey = key;
        helper.client = client;
        // With status 0 and no sign-in required, kind 3 connects with a null accessor and the
        // default scopes, logging [default].
        run(helper, new connstatus.ConnectionStatus(0), 3);
        assertTrue(helper.connected);
        client.refuse = true;
        // A SecurityException from connectService records failure code 10 on the entry and
        // disconnects the client with "Failed to get service from broker.".
        run(helper, new connstatus.ConnectionStatus(0), 3);
        assertEquals(10, entry.lastFailure.code);
        // A non-zero status is recorded on the entry unchanged as the failure code.
        run(helper, new connstatus.ConnectionStatus(8), 3);
        assertEquals(8, entry.lastFailure.code);
        client.refuse = false;
        client.signIn = true;
        apimanager.SignInCoordinator coordinator = new apimanager.SignInCoordinator();
        coordinator.connectionHelper = helper;
        coordinator.scopes = Collections.singleton("email");
        coordinator.signInClient = client;
        signin.SignInResponse response = new signin.SignInResponse();
        response.status = new connstatus.ConnectionStatus(0);
        response.accountResolution = new account.AccountResolution();
        response.accountResolution.status = new connstatus.ConnectionStatus(0);
        response.accountResolution.accountBinder = new Binder();
        // Together, this coordinator run and the helper run that follows add the two
        // "AccountAccessorProxy[email]" then "disconnected" pairs at the end of the expected log.
        run(coordinator, response, 4);
        run(helper, new connstatus.ConnectionStatus(0), 3);
        // A sign-in response with status 7 puts code 7 on the entry and adds nothing to the log.
        response.status = new connstatus.ConnectionStatus(7);
        run(coordinator, response, 4);
        assertEquals(7, entry.lastFailure.code);
        assertEquals(Arrays.asList(Collections.singleton("default"), "Failed to get service from broker.",
                "AccountAccessorProxy[email]", "disconnected", "AccountAccessorProxy[email]", "disconnected"), log);
    }

    @Test
    public void kinds5To8And21DeliverToTheirTargets() {
        // The owner's lambda logs the key, so each of kinds 5, 6 and 7 logs "key" once.
        delivery.DeliveryTask task = new delivery.DeliveryTask(new delivery.DeliveryOwner((e, k) -> log.add(k)), "key");
        for (int kind = 5; kind <= 7; kind++) run(task, new events.Event(), kind);
        completion.CompletionState state = new completion.CompletionState();
        // Kind 8 resumes the target with the completion state object itself.
        run(state, (coroutines.ResumeTarget) log::add, 8);
        // Kind 21 emits the payload string to the EmitTask's consumer.
        run(new emitters.EmitTask(log::add), "item", 21);
        assertEquals(Arrays.asList("key", "key", "key", state, "item"), log);
    }

    @Test
    public void kind9RunsQueuedOperationsOneAtATime() throws Exception {
        opqueue.OperationQueue queue = new opqueue.OperationQueue();
        AtomicInteger running = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(2);
        for (int priority : new int[] {1, 5}) {
            queue.store.queue.add(new opqueue.QueuedOperation(() -> {
                log.add(running.incrementAndGet() + "@" + priority);
                // The 20 ms sleep widens the window in which an overlapping start would have
                // logged a count of 2.
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
                running.decrementAndGet();
                done.countDown();
            }, priority));
        }
        Thread loop = new Thread(new TaskRunnable(queue, (schedulers.CallbackScheduler) r -> new Thread(r).start(), 9, false));
        // Daemon, so this thread cannot hold the JVM open after the test ends.
        loop.setDaemon(true);
        loop.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1@5", "1@1"), log);
    }

    @Test
    public void kind10CompletesTaskFromCallable() {
        tasks.TaskCompleter c = new tasks.TaskCompleter();
        run(c, (Callable) () -> "v", 10);
        assertEquals("v", c.task.getResult());
        tasks.TaskCompleter failed = new tasks.TaskCompleter();
        IllegalStateException cause = new IllegalStateException();
        // A throwing callable fails the task with a fixed-message exception that keeps the thrown
        // one as its cause.
        run(failed, (Callable) () -> { throw cause; }, 10);
        assertEquals("Internal error has occurred when executing ML Kit tasks", failed.task.getException().getMessage());
        assertSame(cause, failed.task.getException().getCause());
    }

    @Test
    public void kind11SerialRunnerRunsInOrderAndSurvivesFailure() {
        // The direct executor runs each task inside execute, so a throwing task propagates to the
        // caller, yet the runner still accepts and runs "c" afterwards.
        serial.SerialRunner runner = new serial.SerialRunner(Runnable::run);
        runner.execute(() -> log.add("a"));
        try {
            runner.execute(() -> { throw new IllegalStateException("b"); });
            fail();
        } catch (IllegalStateException e) {
            assertEquals("b", e.getMessage());
        }
        runner.execute(() -> log.add("c"));
        assertEquals(Arrays.asList("a", "c"), log);
        // With runningThread marked as the calling thread, kind 11 throws IllegalStateException.
        runner.runningThread.set(Thread.currentThread());
        try {
            run((Runnable) () -> log.add("x"), runner, 11);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void billingKindsAlwaysAnswerFailure() {
        billing.BillingClientConnection client = new billing.BillingClientConnection();
        androidx.media3.common.k_2 listener = new androidx.media3.common.k_2();
        listener.b_2 = (io.flutter.plugins.imagepicker.t_2) v -> log.add(((io.flutter.plugins.inapppurchase.n_2) v).responseCode);
        for (int kind : new int[] {12, 13, 15, 16}) run(listener, client, kind);
        new TaskRunnable(client, listener, new markers.VariantMarker()).run();
        run((io.flutter.plugins.inapppurchase.H_2) (o, items) -> log.add(o.responseCode + "" + items), client, 14);
        assertEquals(Arrays.asList(-3L, -3L, -3L, -3L, -3L, "-3[]"), log);
    }

    @Test
    public void kind17RepliesErrorToChannelResult() {
        com.it_nomads.fluttersecurestorage.ciphers.d_2 holder = new com.it_nomads.fluttersecurestorage.ciphers.d_2("x", 0);
        holder.c = new io.flutter.plugin.common.MethodChannel.Result() {
            public void success(Object r) { log.add(r); }
            public void error(String code, String message, Object details) { log.add(code + message + details); }
            public void notImplemented() { }
        };
        run(holder, "Exception encountered", 17);
        assertEquals(Arrays.asList("Exception encounterednullnull"), log);
    }

    @Test
    public void kinds18To20CompleteTasks() {
        PendingTask done = new PendingTask();
        done.setResult("r");
        tasks.CompletionBridge bridge = new tasks.CompletionBridge(new PendingTask());
        run(bridge, done, 18);
        assertTrue(bridge.task.isSuccessful());
        PendingTask canceled = new PendingTask();
        canceled.setCanceled();
        bridge = new tasks.CompletionBridge(new PendingTask());
        run(bridge, canceled, 18);
        assertTrue(bridge.task.canceled);

        // A listener enqueued before setException is called synchronously through the DIRECT
        // executor, receiving the exception before the assertion.
        PendingTask failing = new PendingTask();
        ContinuationListener onFail = new ContinuationListener(tasks.TaskExecutors.DIRECT, null);
        onFail.failureListener = (tasks.FailureListener) log::add;
        failing.listenerQueue.enqueue(onFail);
        Exception boom = new Exception("boom");
        failing.setException(boom);
        assertEquals(Arrays.asList(boom), log);

        // Kind 20 runs the delegate on the done task. A returned task's later result flows into
        // next.task, a thrown exception fails next.task, and a cancelled returned task cancels it.
        ContinuationListener next = new ContinuationListener(tasks.TaskExecutors.DIRECT, null);
        next.task = new PendingTask();
        PendingTask inner = new PendingTask();
        next.delegate = (continuation.TaskContinuation) r -> inner;
        run(next, done, 20);
        inner.setResult("r!");
        assertEquals("r!", next.task.getResult());
        next.task = new PendingTask();
        next.delegate = (continuation.TaskContinuation) r -> { throw boom; };
        run(next, done, 20);
        assertSame(boom, next.task.getException());
        next.task = new PendingTask();
        next.delegate = (continuation.TaskContinuation) r -> canceled;
        run(next, done, 20);
        assertTrue(next.task.canceled);
    }

    @Test
    public void kind22SchedulesWorkIntoContainer() {
        List<Runnable> scheduled = new ArrayList<>();
        workers.Worker worker = new workers.Worker(scheduled::add);
        workers.WorkerRun work = new workers.WorkerRun(() -> log.add("ran"));
        run(worker, work, 22);
        assertNotNull(work.container.get());
        work.container.cancel();
        run(worker, work, 22);
        scheduled.forEach(Runnable::run);
        assertEquals(Collections.emptyList(), log);
    }

    @Test
    public void defaultKindSetsSoftInputModeAndSwallowsErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        run(Integer.valueOf(16), activity, 40);
        assertEquals(16, activity.getWindow().getAttributes().softInputMode);
        run("not a mode", activity, 41);
    }
}
