/*
 * Moves each secure-storage call off the main thread. onMethodCall queues the call on one
 * HandlerThread, which runs calls one at a time in arrival order, and MainThreadResult posts every
 * reply back to the main looper.
 */
package app.securestorage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.speech.DispatchTask;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The secure-storage channel handler: each call runs as DispatchTask kind 10 on a background
 * thread, and its reply is posted back to the main thread.
 */
public class StorageMethodHandler implements MethodChannel.MethodCallHandler {
    public final KeyValueStore store;
    private final Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StorageMethodHandler(KeyValueStore store) {
        this.store = store;
        // getLooper needs a started thread, so start() must come before the worker Handler is
        // built.
        HandlerThread thread = new HandlerThread("secure-storage");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        worker.post(new DispatchTask(10, this, call, new MainThreadResult(result)));
    }

    /**
     * Each reply method only posts to the main handler. So success, error or notImplemented may be
     * called from the worker thread, and the reply still reaches the caller's result on the main
     * thread.
     */
    private final class MainThreadResult implements MethodChannel.Result {
        private final MethodChannel.Result raw;

        MainThreadResult(MethodChannel.Result raw) {
            this.raw = raw;
        }

        @Override
        public void success(Object value) {
            main.post(() -> raw.success(value));
        }

        @Override
        public void error(String code, String message, Object details) {
            main.post(() -> raw.error(code, message, details));
        }

        @Override
        public void notImplemented() {
            main.post(raw::notImplemented);
        }
    }
}
