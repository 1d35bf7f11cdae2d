/*
 * Runs one of many small callbacks, chosen by kind, on whatever executor or handler it is posted
 * to. Each branch casts payload and target to the types that kind expects and passes a result,
 * error or signal from one to the other. The branches cover future completion, LAN scan results
 * sent back over a Flutter method channel, BLE characteristic results, queued-task draining,
 * reference cleanup, scanner shutdown logging, billing timeouts, audio position polling, listener
 * delivery, and reactive error and subscribe hops. Two branches hand the instance itself back for
 * later runs: case 9 re-dispatches itself with the next queued task as payload, and case 18
 * reposts itself on the player's handler. The kind given to the constructor must match the payload
 * and target types, or run throws ClassCastException.
 */
package app.tasks;

import async.Signal;

import com.google.android.gms.internal.play_billing.V_2;
import com.google.android.gms.internal.play_billing.r0_2;

import app.core.EventLogger;
import app.core.ModuleType;
import app.core.EventName;
import app.core.OptionsDetails;
import app.core.LogEventTask;
import app.core.FutureValues;

import app.speech.ShareManager;
import app.plugin.AudioPlugin;
import audioplayer.AudioPlayer;
import handler.dispatch.OnceCallbackDispatcher;
import handler.dispatch.SessionRequestHandler;
import io.flutter.plugin.common.MethodChannel;
import player.ModelStore;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reactive.InnerObserver;
import reactive.SourceSubscriber;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run and toString; 0 to 23 have their own cases, and every other value,
     * negatives included, falls to the default audio-data send.
     */
    public final int kind;
    /**
     * Not final because the queue-draining branch overwrites it with the next task, so a
     * re-dispatched instance resumes from that task.
     */
    public Object payload;
    public final Object target;

    public CallbackTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Takes target before payload and leaves the same state as the other constructor.
     */
    public CallbackTask(Object target, Object payload, int kind, boolean marker) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Counts tasks pulled from the queue in the draining branch; it is local, so each run
        // starts again from zero.
        int remaining = 0;
        // Set by the future branch when a stored failure is found without asking the future for
        // its value.
        Throwable failure = null;
        switch (kind) {
            case 0: {
                PlayerHandle handle = (PlayerHandle) payload;
                // A FailureCarrier may already hold its failure. When it is a TrustedValueFuture
                // whose value is a FailureHolder, the cause is reported at once and the usual
                // value lookup is skipped.
                if (handle instanceof futures.FailureCarrier) {
                    ValueFuture future = (ValueFuture) handle;
                    future.getClass();
                    if (future instanceof TrustedValueFuture) {
                        Object value = future.value;
                        if (value instanceof FailureHolder) {
                            failure = ((FailureHolder) value).cause;
                        }
                    }
                    if (failure != null) {
                        ((ResultCallback) target).onFailure(failure);
                        return;
                    }
                }
                Object output;
                try {
                    // Any other future goes through getDoneValue. An ExecutionException is
                    // unwrapped so the callback sees the original cause, while any other throwable
                    // is passed as is.
                    output = FutureValues.getDoneValue(handle);
                } catch (ExecutionException e) {
                    ((ResultCallback) target).onFailure(e.getCause());
                    return;
                } catch (Throwable throwable) {
                    ((ResultCallback) target).onFailure(throwable);
                    return;
                }
                ((ResultCallback) target).onSuccess(output);
                return;
            }
            case 1: {
                // The request carries both the channel result to reply on and the onlyReachable
                // filter.
                scan.ScanRequest holder = ((lan.LanScanner)target).request;
                ArrayList entries = (ArrayList)payload;
                MethodChannel.Result result = (MethodChannel.Result) holder.result;
                try {
                    JSONArray array = new JSONArray();
                    for (lan.LanDevice entry : (ArrayList<lan.LanDevice>)entries) {
                        JSONObject object = new JSONObject();
                        boolean reachable = entry.reachable;
                        Boolean include = true;
                        // With onlyReachable set, unreachable devices are left out; for example,
                        // three devices of which one is unreachable give a two-element array.
                        if ((Boolean)holder.onlyReachable && !reachable) {
                            include = false;
                        }
                        if (include) {
                            try {
                                object.put("IPAddr", entry.ipAddress);
                                object.put("HWAddr", entry.hardwareAddress);
                                object.put("Device", entry.deviceName);
                                object.put("isReachable", entry.reachable);
                            } catch (JSONException e) {
                                result.error("Exception", e.getMessage(), null);
                            }
                            array.put(object);
                        }
                    }
                    // The array is sent as one JSON string, not as a list; an empty device list
                    // gives the string of an empty array.
                    result.success(array.toString());
                } catch (Exception e) {
                    // Any other failure while building, such as a cast error on an entry, is
                    // reported on the same result under the code Exception.
                    result.error("Exception", e.getMessage(), null);
                }
                return;
            }
            case 2: {
                deps.DeferredSet set = (deps.DeferredSet) payload;
                deferred.ValueSource source = (deferred.ValueSource) target;
                // Holding the set's monitor keeps the null check and the add together against
                // other threads locking the same set. While values is still null the source is
                // parked in pendingSources; once values exists, the source's value is read and
                // added directly.
                synchronized (set) {
                    if (set.values == null) {
                        set.pendingSources.add(source);
                    } else {
                        set.values.add(source.get());
                    }
                }
                return;
            }
            case 3: {
                ((OnceCallbackDispatcher)target).errorCallback.onError((errors.BleError)payload);
                return;
            }
            case 4: {
                pending.ValueSlot slot = (pending.ValueSlot) payload;
                pending.ValueListener listener = (pending.ValueListener) target;
                Object value = slot.value;
                // A null slot value is dropped, so the listener is called only with a present
                // value.
                if (value != null) {
                    listener.onValue(value);
                }
                return;
            }
            case 5: {
                // Cases 5, 6 and 7 run the same code. The characteristic is converted with the
                // call's transaction id and passed to the module listener, and a JSONException
                // from the conversion becomes an UnknownError reported under that same id.
                bridge.PendingCall holder = (bridge.PendingCall) target;
                try {
                    holder.module.listener.onSuccess(bridge.ResultConverter.convert((com.polidea.multiplatformbleadapter.Characteristic) payload, holder.transactionId));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    holder.module.listener.onError(new ble.AdapterError(ble.AdapterErrorCode.UnknownError, exception.toString(), null), holder.transactionId);
                }
                return;
            }
            case 6: {
                bridge.PendingCall holder = (bridge.PendingCall) target;
                try {
                    holder.module.listener.onSuccess(bridge.ResultConverter.convert((com.polidea.multiplatformbleadapter.Characteristic) payload, holder.transactionId));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    holder.module.listener.onError(new ble.AdapterError(ble.AdapterErrorCode.UnknownError, exception.toString(), null), holder.transactionId);
                }
                return;
            }
            case 7: {
                bridge.PendingCall holder = (bridge.PendingCall) target;
                try {
                    holder.module.listener.onSuccess(bridge.ResultConverter.convert((com.polidea.multiplatformbleadapter.Characteristic) payload, holder.transactionId));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    holder.module.listener.onError(new ble.AdapterError(ble.AdapterErrorCode.UnknownError, exception.toString(), null), holder.transactionId);
                }
                return;
            }
            case 8: {
                ((async.Awaiter)target).handleSignal((Signal)payload);
                return;
            }
            case 9: {
                limited.BoundedRunQueue queue;
                async.TaskDispatcher dispatcher;
                // Runs queued tasks in a row; after 16 of them, hands the rest back to the dispatcher if it asks for it.
                while (true) {
                    // A throwing task goes to the coroutine exception handler, so the remaining
                    // queued tasks still run.
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable throwable) {
                        async.ExceptionHandling.handle(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, throwable);
                    }
                    queue = (limited.BoundedRunQueue) target;
                    Runnable runnable = queue.nextTask();
                    if (runnable == null) {
                        return;
                    }
                    // The fetched task is stored before the budget check, so if the loop breaks
                    // below, the re-dispatched instance runs that task first instead of losing it.
                    payload = runnable;
                    // The count rises once per fetched task. From 16 on, the dispatcher is asked
                    // on every fetch whether to yield; if it never asks, the loop runs until the
                    // queue is empty. For example, the initial task plus 15 fetched ones run here,
                    // and the 16th fetched one opens the re-dispatched run.
                    if (++remaining >= 16) {
                        dispatcher = queue.dispatcher;
                        if (dispatcher.isDispatchNeeded(queue)) {
                            break;
                        }
                    }
                }
                // Re-posts this same instance, so draining continues on the dispatcher's schedule.
                dispatcher.dispatch(queue, this);
                return;
            }
            case 10: {
                ReferenceQueue queue = (ReferenceQueue) payload;
                // Keeps draining while the tracked set is non-empty. queue.remove blocks until a
                // reference is enqueued, and an interrupt is swallowed, so the loop just checks
                // the set again.
                while (!((Set)target).isEmpty()) {
                    try {
                        common.TrackedReference ref = (common.TrackedReference) queue.remove();
                        // A reference that its registry no longer holds is skipped, so each one is
                        // cleared once.
                        if (!ref.registry.remove(ref)) {
                            continue;
                        }
                        ref.clear();
                        ref.resource.getClass();
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            }
            case 11: {
                barcode.ScannerClient owner = (barcode.ScannerClient) payload;
                completion.CompletionSource callback = (completion.CompletionSource) target;
                // Each call drops one holder of the scanner; going below zero means more releases
                // than acquisitions and throws.
                int refCount = owner.refCount.decrementAndGet();
                if (refCount < 0) {
                    throw new IllegalStateException();
                }
                // Only the last release frees the engine, sets the shared closed flag and logs a
                // close event tagged thick or thin with the converted options. The logging itself
                // runs on the shared executor, not on this thread.
                if (refCount == 0) {
                    synchronized (owner) {
                        owner.engine.release();
                        barcode.ScannerClient.closed = true;
                        events.EventBuilder request = new events.EventBuilder(6);
                        ModuleType type = owner.thick ? ModuleType.TYPE_THICK : ModuleType.TYPE_THIN;
                        EventLogger service = owner.eventLogger;
                        request.type = type;
                        ShareManager share = new ShareManager();
                        share.eventTimes = barcode.OptionsConverter.convert(owner.options);
                        request.details = new OptionsDetails(share);
                        SessionRequestHandler handler = new SessionRequestHandler(request, 0);
                        EventName event = EventName.ON_DEVICE_BARCODE_CLOSE;
                        String sessionId = service.getSessionId();
                        common.SharedExecutor.INSTANCE.execute(new LogEventTask(service, handler, event, sessionId, 0));
                    }
                    // Marked inactive only after the release and the logging request are done.
                    owner.active.set(false);
                }
                // Both caches are cleared and the completion source is completed with null on
                // every call, not just on the last release.
                cache.PrimaryCache.entries.clear();
                cache.SecondaryCache.entries.clear();
                callback.setResult(null);
                return;
            }
            case 12: {
                billing.PlayBillingClient client = (billing.PlayBillingClient) payload;
                client.getClass();
                // Cases 12, 14 and 16 report the timeout result through reportFailure with their
                // own pair of codes and then hand it to target, case 12 together with a fixed
                // response value. Case 17 passes target and the result to deliverFailure instead.
                billing.BillingOutcome result = billing.BillingOutcomes.TIMEOUT_RESULT;
                client.reportFailure(24, 9, result);
                com.google.android.gms.internal.play_billing.B_2 loggerB = com.google.android.gms.internal.play_billing.E_2.b;
                V_2 response = V_2.e;
                ((androidx.media3.common.k_2)target).e(result, response);
                return;
            }
            case 13: {
                Future future = (Future) payload;
                // Only a future that is neither done nor cancelled is cancelled, with
                // interruption, after which the optional fallback in target runs; a null target
                // just skips it. A future that is already done or cancelled leaves nothing logged
                // or run.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    r0_2.g("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable task = (Runnable) target;
                    if (task != null) {
                        task.run();
                    }
                }
                return;
            }
            case 14: {
                billing.PlayBillingClient client = (billing.PlayBillingClient) payload;
                client.getClass();
                billing.BillingOutcome result = billing.BillingOutcomes.TIMEOUT_RESULT;
                client.reportFailure(24, 11, result);
                ((androidx.media3.common.k_2)target).d(result, null);
                return;
            }
            case 15: {
                billing.PlayBillingClient client = (billing.PlayBillingClient) payload;
                billing.BillingOutcome result = (billing.BillingOutcome) target;
                // The result goes to the purchases listener with no purchase list; without a
                // listener it is only logged.
                if ((purchase.PurchasesListener)client.broadcastManager.listener != null) {
                    ((purchase.PurchasesListener)client.broadcastManager.listener).onUpdated(result, null);
                } else {
                    r0_2.g("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            }
            case 16: {
                billing.PlayBillingClient client = (billing.PlayBillingClient) payload;
                client.getClass();
                billing.BillingOutcome result = billing.BillingOutcomes.TIMEOUT_RESULT;
                client.reportFailure(24, 3, result);
                ((androidx.media3.common.k_2)target).a(result);
                return;
            }
            case 17: {
                billing.PlayBillingClient client = (billing.PlayBillingClient) payload;
                client.getClass();
                billing.BillingOutcome result = billing.BillingOutcomes.TIMEOUT_RESULT;
                client.deliverFailure((androidx.media3.common.k_2)target, result, 24, null);
                return;
            }
            case 18: {
                AudioPlayer player = (AudioPlayer) payload;
                Long duration = null;
                // A missing player gives a null position, which ends polling with an error on
                // target.
                ModelStore model = player.exoPlayer;
                if (model != null) {
                    duration = model.getCurrentPosition();
                }
                if (duration != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("current", duration);
                    map.put("playerKey", player.playerId);
                    player.waveSource.invokeMethod("onCurrentDuration", map, null);
                    // Reposting this same instance keeps position updates going at the callback's
                    // frequency until a position can no longer be read.
                    player.handler.postDelayed(this, player.callback.getUpdateFrequency());
                } else {
                    AudioPlayer.replyError((MethodChannel.Result)target, "Can't get current Position of player", "");
                }
                return;
            }
            case 19: {
                // Cases 19 and 20 read the listener under the entry's lock and skip delivery when
                // it is null. Case 19 passes the pending result, and case 20 passes its getResult
                // value.
                synchronized (((completion.ListenerEntry)target).lock) {
                    completion.CompleteListener listener = (completion.CompleteListener) ((completion.ListenerEntry)target).listener;
                    if (listener != null) {
                        listener.onComplete((completion.PendingResult)payload);
                    }
                }
                return;
            }
            case 20: {
                synchronized (((completion.ListenerEntry)target).lock) {
                    completion.SuccessListener listener = (completion.SuccessListener) ((completion.ListenerEntry)target).listener;
                    if (listener != null) {
                        listener.onSuccess(((completion.PendingResult)payload).getResult());
                    }
                }
                return;
            }
            case 21: {
                reactive.ErrorRelay subscriber = (reactive.ErrorRelay) target;
                try {
                    // The finally block disposes the worker even when onError throws.
                    subscriber.downstream.onError((Throwable) payload);
                } finally {
                    subscriber.worker.dispose();
                }
                return;
            }
            case 22: {
                ((SourceSubscriber)target).source.subscribe((InnerObserver) payload);
                return;
            }
            case 23: {
                ((v4.TimedTask)payload).disposed = true;
                ((v4.TaskWorker)target).tasks.remove(payload);
                return;
            }
            default: {
                ((AudioPlugin)target).channel.invokeMethod("sendAudioData", (byte[])payload, null);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 includes the callback target in its description; other kinds use the default
        // Object form.
        switch (kind) {
            case 0: {
                com.it_nomads.fluttersecurestorage.ciphers.d_2 holder = new com.it_nomads.fluttersecurestorage.ciphers.d_2(CallbackTask.class.getSimpleName(), 22);
                describe.ValueHolder wrapper = new describe.ValueHolder(8);
                ((describe.ValueHolder)holder.d).next = wrapper;
                holder.d = wrapper;
                wrapper.value = (ResultCallback)target;
                return holder.toString();
            }
            default:
                return super.toString();
        }
    }
}
