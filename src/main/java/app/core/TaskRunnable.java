/*
 * Packs many small jobs into one Runnable: kind picks the branch that run executes, and target and
 * payload are read as whatever types that branch casts them to. The branches deliver future
 * results and progress, hand off a deferred provider once, and handle API client connection and
 * sign-in results. Others deliver events, drive a blocking operation queue, complete or continue
 * tasks, run jobs serially and report billing fallbacks, and unlisted kinds set a soft input mode.
 * Each branch runs once per call except kind 9, which loops forever. toString has a custom form
 * only for kind 0.
 */
package app.core;

import android.app.Activity;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.Window;

import handler.dispatch.OnceCallbackDispatcher;
import io.flutter.plugin.common.MethodChannel;
import app.tasks.FailureHolder;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {

    /**
     * Both target and payload are untyped; a value that does not match the kind surfaces as a
     * ClassCastException in run, except in the default branch, which swallows it.
     */
    public final Object target;
    /**
     * Kinds 0 to 22 select the listed branches; any other value reaches the default branch.
     */
    public final int kind;
    public final Object payload;

    /**
     * Parameter order here is target, payload, then kind, unlike the other general constructor.
     */
    public TaskRunnable(Object target, Object payload, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes kind first, then payload, then target.
     */
    public TaskRunnable(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind at 13, so run reports the billing fallback to this listener; billingClient
     * becomes the payload and the listener the target.
     */
    public TaskRunnable(billing.BillingClientConnection billingClient, androidx.media3.common.k_2 listener, markers.VariantMarker marker) {
        this.kind = 13;
        this.payload = billingClient;
        this.target = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            // Delivers the outcome of a completed future to the progress callback.
            Throwable failure = null;
            // Reads the future's stored value directly, so a recorded failure reaches onFailure
            // without calling get.
            Object payloadValue = ((ResultFuture) payload).value;
            if (payloadValue instanceof FailureHolder) {
                failure = ((FailureHolder) payloadValue).cause;
            }
            if (failure != null) {
                ((ProgressCallback) target).onFailure(failure);
            } else {
                Object result;
                try {
                    ObservableFuture future = (ResultFuture) payload;
                    // The future must already be complete; otherwise the IllegalStateException
                    // raised here is caught below and handed to onFailure.
                    if (!future.isDone()) {
                        throw new IllegalStateException(LenientFormatter.format("Future was expected to be done: %s", future));
                    }
                    // get is retried after each InterruptedException so the result is still
                    // collected, and the interrupt flag is restored afterwards on both success and
                    // failure.
                    boolean interrupted = false;
                    while (true) {
                        try {
                            result = future.get();
                            break;
                        } catch (InterruptedException e) {
                            interrupted = true;
                        } catch (Throwable t) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw t;
                        }
                    }
                    // Any exception from get goes to onFailure and the branch returns; for an
                    // ExecutionException the cause is passed instead of the wrapper.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                } catch (ExecutionException e) {
                    ((ProgressCallback) target).onFailure(e.getCause());
                    return;
                } catch (Throwable t) {
                    ((ProgressCallback) target).onFailure(t);
                    return;
                }
                ProgressCallback callback = (ProgressCallback) target;
                ProgressTracker entry = callback.tracker;
                // The result must be a Float, and only values of at least 1.0 are stored and
                // published: 1.0 updates the tracker, while 0.5 only clears pending.
                float value = ((Float) result).floatValue();
                if (value >= 1.0f) {
                    // progress and refresh change under the tracker's lock, while publish runs
                    // after the lock is released.
                    synchronized (entry.lock) {
                        entry.progress = value;
                        entry.refresh(false);
                    }
                    entry.publish(callback.reportTarget, callback.reportKey, Float.valueOf(value), callback.reportExtra);
                }
                // pending is reset after a value arrives, whether or not it was published.
                entry.pending.set(false);
            }
            return;
        }
        case 1: {
            // Hands the provider to a deferred promise once; a promise whose delegate is no longer
            // NONE throws instead.
            componentgraph.DeferredProvider promise = (componentgraph.DeferredProvider) payload;
            providers.ValueProvider provider = (providers.ValueProvider) target;
            if (promise.delegate != componentgraph.EmptyProviders.NONE) {
                throw new IllegalStateException("provide() can be called only once.");
            }
            componentgraph.DeferredHandler listener = null;
            // Taking and clearing pendingHandler and installing the delegate happen together under
            // the promise's lock; the handler is then called outside it.
            synchronized (promise) {
                componentgraph.DeferredHandler promisePendingListener = promise.pendingHandler;
                promise.pendingHandler = null;
                promise.delegate = provider;
                listener = promisePendingListener;
            }
            // The handler that was pending receives the provider. Throws NullPointerException when
            // no handler was pending.
            listener.handle(provider);
        } {
            return;
        }
        // Passes payload straight to the dispatcher's success callback.
        case 2: {
            ((OnceCallbackDispatcher) target).successCallback.onSuccess(payload);
            return;
        }
        case 3: {
            connection.ClientConnectionHelper helper = (connection.ClientConnectionHelper) target;
            // Looks up the client entry for this helper's API key; if the manager no longer holds
            // one, the result is dropped.
            apimanager.ClientEntry entry = (apimanager.ClientEntry) ((apimanager.ApiManager) helper.manager).clientEntries.get((apimanager.ApiKey) helper.apiKey);
            if (entry == null) {
                return;
            }
            connstatus.ConnectionStatus connectionResult = (connstatus.ConnectionStatus) payload;
            {
                // Code 0 means success; any other status goes to the entry's failure handling.
                if (connectionResult.code == 0) {
                    {
                        // connected is set before connecting, so a later sign-in result (kind 4)
                        // connects at once.
                        helper.connected = true;
                        apiclient.ApiClient client = (apiclient.ApiClient) helper.client;
                        // Clients that need no sign-in connect with no account and their default
                        // scopes; a SecurityException is logged, the client is disconnected and
                        // status 10 is reported to the entry.
                        if (!client.requiresSignIn()) {
                            try {
                                client.connectService(null, client.defaultScopes());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                entry.handleFailure(new connstatus.ConnectionStatus(10), null);
                            }
                        } else if (helper.connected) {
                            account.AccountAccessor iAccountAccessor = (account.AccountAccessor) helper.accountAccessor;
                            // With sign-in, connecting waits until kind 4 has stored an account
                            // accessor and scopes; whichever of the two branches runs second makes
                            // the call.
                            if (iAccountAccessor != null) {
                                client.connectService(iAccountAccessor, (Set) helper.scopes);
                            }
                        }
                    }
                } else {
                    entry.handleFailure(connectionResult, null);
                }
            }
        } {
            return;
        }
        case 4: {
            // Handles a sign-in response for the coordinator through two status checks: first the
            // sign-in itself, then the account resolution.
            signin.SignInResponse resultEvent = (signin.SignInResponse) payload;
            connstatus.ConnectionStatus statusResult = resultEvent.status;
            apimanager.SignInCoordinator coordinator = (apimanager.SignInCoordinator) target;
            if (statusResult.code == 0) {
                account.AccountResolution resolveResponse = resultEvent.accountResolution;
                // A successful sign-in must carry an account resolution; a missing one throws
                // NullPointerException with "null reference".
                ArgumentChecks.requireNonNull(resolveResponse, "null reference");
                connstatus.ConnectionStatus resolveResult = resolveResponse.status;
                {
                    if (resolveResult.code == 0) {
                        connection.ClientConnectionHelper helper = coordinator.connectionHelper;
                        IBinder accountBinder = resolveResponse.accountBinder;
                        account.AccountAccessor iAccountAccessorFinal = null;
                        // queryLocalInterface returns the local object when the binder lives in
                        // this process; otherwise the binder is wrapped in an AccountAccessorProxy
                        // for the same interface descriptor.
                        if (accountBinder != null) {
                            int i = account.AccountAccessorStub.marker;
                            IInterface queriedInterface = accountBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            iAccountAccessorFinal = (queriedInterface instanceof account.AccountAccessor) ? (account.AccountAccessor) queriedInterface : new account.AccountAccessorProxy(accountBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                        }
                        Set grantedScopes = coordinator.scopes;
                        // Without an accessor or granted scopes the response cannot be used, so
                        // status 4 is reported to the helper.
                        if (iAccountAccessorFinal == null || grantedScopes == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            helper.reportFailure(new connstatus.ConnectionStatus(4));
                        } else {
                            // The accessor and scopes are stored for kind 3 to use; the connection
                            // is made now only if the helper is already connected.
                            helper.accountAccessor = iAccountAccessorFinal;
                            helper.scopes = grantedScopes;
                            if (helper.connected) {
                                ((apiclient.ApiClient) helper.client).connectService(iAccountAccessorFinal, grantedScopes);
                            }
                        }
                    } else {
                        // A resolution failure after a successful sign-in is logged with a stack
                        // trace, and its own status is reported.
                        String errDesc = String.valueOf(resolveResult);
                        Exception stackTraceException = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(errDesc), stackTraceException);
                        coordinator.connectionHelper.reportFailure(resolveResult);
                    }
                }
            } else {
                // A failed sign-in reports its own status.
                coordinator.connectionHelper.reportFailure(statusResult);
            }
            // The sign-in client is disconnected once the response has been handled, on success
            // and failure alike.
            coordinator.signInClient.disconnect();
        } {
            return;
        }
        case 5: {
            // Kinds 5, 6 and 7 run identical code: the event payload goes to the owning dispatcher
            // together with the task's key.
            delivery.DeliveryTask taskWrapper = (delivery.DeliveryTask) target;
            taskWrapper.owner.dispatcher.deliver((events.Event) payload, taskWrapper.key);
        } {
            return;
        }
        case 6: {
            delivery.DeliveryTask taskWrapper = (delivery.DeliveryTask) target;
            taskWrapper.owner.dispatcher.deliver((events.Event) payload, taskWrapper.key);
        } {
            return;
        }
        case 7: {
            delivery.DeliveryTask taskWrapper = (delivery.DeliveryTask) target;
            taskWrapper.owner.dispatcher.deliver((events.Event) payload, taskWrapper.key);
        } {
            return;
        }
        case 8: {
            // Completes the payload resume target with the target's completion state.
            coroutines.ResumeTarget resumeTarget = (coroutines.ResumeTarget) payload;
            completion.CompletionState state = (completion.CompletionState) target;
            resumeTarget.complete(state);
        } {
            return;
        }
        case 9: {
            // Runs queued operations one after another, waiting for each to release the queue.
            opqueue.OperationQueue operationQueue = (opqueue.OperationQueue) target;
            // This branch never returns: the thread stays in the loop, and an InterruptedException
            // is logged without ending it.
            schedulers.CallbackScheduler callbackScheduler = (schedulers.CallbackScheduler) payload;
            while (true) {
                try {
                    // take blocks until an operation is queued.
                    opqueue.QueuedOperation op = (opqueue.QueuedOperation) operationQueue.store.queue.take();
                    operations.Operation operation = op.operation;
                    long startTimeMillis = System.currentTimeMillis();
                    // The debug line, with the class name and identity hash, is built only when
                    // debug logging is on.
                    if (blelog.BleLog.isLoggable(Log.DEBUG)) {
                        blelog.BleLog.debug("STARTED  %s(%d)", operation.getClass().getSimpleName(), System.identityHashCode(operation));
                    }
                    blelog.BleLog.verbose("RUNNING  %s", operation);
                    // Each operation gets a fresh one-permit semaphore that it must release;
                    // awaitRelease blocks until then, so this loop runs one operation at a time
                    // and the logged duration spans start to release.
                    sync.ReleaseSemaphore semaphore = new sync.ReleaseSemaphore(1);
                    op.execute(semaphore, callbackScheduler);
                    semaphore.awaitRelease();
                    oplogging.OperationTimer.logDuration(operation, startTimeMillis, System.currentTimeMillis());
                } catch (InterruptedException e) {
                    blelog.BleLog.error("Error while processing client operation queue", new Object[0], e);
                }
            }
        }
        case 10: {
            // Runs the callable and completes the pending task: a TaskExecutionException is kept
            // as it is, any other Exception is wrapped with a fixed message, and Errors are not
            // caught.
            Callable callable = (Callable) payload;
            tasks.TaskCompleter completer = (tasks.TaskCompleter) target;
            tasks.PendingTask pendingTask = completer.task;
            Object resultObj;
            try {
                resultObj = callable.call();
            } catch (taskerrors.TaskExecutionException taskException) {
                pendingTask.setException(taskException);
                return;
            } catch (Exception e) {
                pendingTask.setException(new taskerrors.TaskExecutionException("Internal error has occurred when executing ML Kit tasks", e));
                return;
            }
            // Only a call that returned normally reaches setResult.
            completer.setResult(resultObj);
        } {
            return;
        }
        case 11: {
            // Runs target as the runner's single active job: runningThread is claimed for the
            // current thread, and a non-null previous value raises IllegalStateException.
            serial.SerialRunner runner = (serial.SerialRunner) payload;
            AtomicReference threadRef = runner.runningThread;
            Thread guardCallingThread = Thread.currentThread();
            if (threadRef.getAndSet(guardCallingThread) != null) {
                throw new IllegalStateException();
            }
            Runnable guarded = (Runnable) target;
            // Whether target returns or throws, the running thread is cleared and the next job is
            // scheduled; an error while doing so is added as suppressed to the original throwable,
            // which is then rethrown.
            try {
                guarded.run();
            } catch (Throwable t) {
                try {
                    threadRef.set(null);
                    runner.scheduleNext();
                } catch (Throwable te) {
                    t.addSuppressed(te);
                }
                throw t;
            }
            threadRef.set(null);
            runner.scheduleNext();
        } {
            return;
        }
        case 12: {
            // Kinds 12 to 16 each report the fallback billing outcome with code 24; getClass
            // throws NullPointerException when the connection is null.
            billing.BillingClientConnection registrationHandler = (billing.BillingClientConnection) payload;
            registrationHandler.getClass();
            billing.BillingOutcome taskData = billing.BillingOutcomes.FALLBACK;
            registrationHandler.reportToListener((androidx.media3.common.k_2) target, taskData, 24, null);
        } {
            return;
        }
        case 13: {
            // Logs the failure with 24 and 4, then converts the outcome with BillingResultMapper
            // before handing it to the handler.
            billing.BillingClientConnection billingConnection = (billing.BillingClientConnection) payload;
            billingConnection.getClass();
            billing.BillingOutcome taskData = billing.BillingOutcomes.FALLBACK;
            billingConnection.logFailure(24, 4, taskData);
            androidx.media3.common.k_2 responseHandler = (androidx.media3.common.k_2) target;
            io.flutter.plugins.inapppurchase.n_2 response = BillingResultMapper.toResponse(taskData);
            ((io.flutter.plugins.imagepicker.t_2) responseHandler.b_2).b(response);
        } {
            return;
        }
        case 14: {
            billing.BillingClientConnection billingConnection = (billing.BillingClientConnection) payload;
            billing.BillingOutcome taskData = billing.BillingOutcomes.FALLBACK;
            // Logs with 24 and 7, then passes the outcome together with an empty list.
            billingConnection.logFailure(24, 7, taskData);
            ArrayList list = new ArrayList<>();
            ((io.flutter.plugins.inapppurchase.H_2) target).b(taskData, list);
        } {
            return;
        }
        case 15: {
            final billing.BillingClientConnection payloadBillingLevel = (billing.BillingClientConnection) payload;
            payloadBillingLevel.getClass();
            billing.BillingOutcome flags = billing.BillingOutcomes.FALLBACK;
            payloadBillingLevel.reportToCallback((androidx.media3.common.k_2) target, flags, 24, null);
        } {
            return;
        }
        case 16: {
            billing.BillingClientConnection billingConnection = (billing.BillingClientConnection) payload;
            billingConnection.getClass();
            billing.BillingOutcome taskData = billing.BillingOutcomes.FALLBACK;
            // Logs with 24 and 13, then hands the outcome to the target.
            billingConnection.logFailure(24, 13, taskData);
            ((androidx.media3.common.k_2) target).c(taskData);
        } {
            return;
        }
        // Fails the Flutter result held by target, using payload as the error code with no message
        // or details.
        case 17: {
            ((MethodChannel.Result) ((com.it_nomads.fluttersecurestorage.ciphers.d_2) target).c).error((String) payload, null, null);
        } {
            return;
        }
        case 18: {
            // A canceled payload task cancels the bridge's task, and nothing else runs.
            if (((tasks.PendingTask) payload).canceled) {
                ((tasks.CompletionBridge) target).task.setCanceled();
                return;
            }
            try {
                ((tasks.CompletionBridge) target).getClass();
            } catch (tasks.RuntimeTaskException taskException) {
                // A RuntimeTaskException whose cause is an Exception fails the task with that
                // cause; otherwise the wrapper itself is used.
                if (taskException.getCause() instanceof Exception) {
                    ((tasks.CompletionBridge) target).task.setException((Exception) taskException.getCause());
                } else {
                    ((tasks.CompletionBridge) target).task.setException(taskException);
                }
                return;
            } catch (Exception generalException) {
                ((tasks.CompletionBridge) target).task.setException(generalException);
                return;
            }
            ((tasks.CompletionBridge) target).task.setResult(null);
        } {
            return;
        }
        case 19: {
            // The failure listener is read and called while the delegate's lock is held; when
            // there is no listener, nothing happens.
            synchronized (((tasks.ContinuationListener) target).delegate) {
                tasks.FailureListener failureCallback = (tasks.FailureListener) ((tasks.ContinuationListener) target).failureListener;
                if (failureCallback != null) {
                    Exception exception = ((tasks.PendingTask) payload).getException();
                    // A failed task must carry an exception; a null one throws
                    // NullPointerException.
                    ArgumentChecks.requireNonNull(exception, "null reference");
                    failureCallback.onFailure(exception);
                }
            }
        } {
            return;
        }
        case 20: {
            tasks.PendingTask completedTask = (tasks.PendingTask) payload;
            tasks.ContinuationListener successController = (tasks.ContinuationListener) target;
            tasks.PendingTask nextTask;
            try {
                // Applies the continuation to the completed task's result and maps the outcome: a
                // RuntimeTaskException's Exception cause or any other Exception goes to onFailure,
                // and a CancellationException goes to onCanceled.
                nextTask = ((continuation.TaskContinuation) successController.delegate).then(completedTask.getResult());
            } catch (tasks.RuntimeTaskException wrappedException) {
                if (wrappedException.getCause() instanceof Exception) {
                    successController.onFailure((Exception) wrappedException.getCause());
                } else {
                    successController.onFailure(wrappedException);
                }
                return;
            } catch (CancellationException notLaunchedEx) {
                successController.onCanceled();
                return;
            } catch (Exception generalEx) {
                successController.onFailure(generalEx);
                return;
            }
            // With the direct executor, callbacks run on the thread that completes nextTask.
            tasks.DirectExecutor callbackExecutor = tasks.TaskExecutors.DIRECT;
            // successController is registered for nextTask's success and failure, and a further
            // ContinuationListener wrapping it is put straight on nextTask's listener queue,
            // followed by notifyListeners.
            nextTask.addSuccessListener(callbackExecutor, successController);
            nextTask.addFailureListener(callbackExecutor, successController);
            tasks.ContinuationListener cancelListener = new tasks.ContinuationListener(callbackExecutor, successController);
            nextTask.listenerQueue.enqueue(cancelListener);
            nextTask.notifyListeners();
        } {
            return;
        }
        case 21: {
            emitters.EmitTask emitTask = (emitters.EmitTask) target;
            // Emits payload to the task's observer as the next item.
            emitTask.observer.onNext(payload);
            return;
        }
        case 22: {
            workers.WorkerRun workerRun = (workers.WorkerRun) payload;
            disposal.DisposableContainer container = workerRun.container;
            // Schedules the run on the target worker and stores the returned handle in the run's
            // container; getClass throws for a null container only after the run is already
            // scheduled.
            handles.DisposableHandle handle = ((workers.Worker) target).schedule(workerRun);
            container.getClass();
            disposal.DisposableSlots.replace(container, handle);
            return;
        }
        default:
            try {
                // Any other kind applies target as the soft input mode of the payload activity's
                // window; a null window is skipped, and any Exception, such as a
                // ClassCastException from mismatched values, is ignored.
                Activity activity = (Activity) payload;
                Window window = activity.getWindow();
                if (window != null) {
                    window.setSoftInputMode((Integer) target);
                }
            } catch (Exception ignore) {
                // ignore
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom form: a ToStringBuilder named after this class, with one
        // appended node holding the progress callback; other kinds use Object.toString.
        switch (kind) {
            case 0: {
                ToStringBuilder toStringHelper = new ToStringBuilder(TaskRunnable.class.getSimpleName());
                // A node is appended by linking it after the current tail and then moving tail to
                // it.
                tostring.ValueNode newLink = new tostring.ValueNode(12, (byte) 0);
                ((tostring.ValueNode) toStringHelper.tail).next = newLink;
                toStringHelper.tail = newLink;
                newLink.value = (ProgressCallback) target;
                return toStringHelper.toString();
            }
        }

        return super.toString();
    }

}
