// Stand-in for CameraX's LiveDataObservable: holds the latest value or error and hands it to a completer.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class LiveDataObservable<T> {
    private Object value;
    private Throwable error;
    private boolean hasValue;

    public void postValue(T v) {
        value = v;
        error = null;
        hasValue = true;
    }

    public void postError(Throwable t) {
        error = t;
        value = null;
        hasValue = true;
    }

    public static Object a(LiveDataObservable<?> obs, CallbackToFutureAdapter.Completer<Object> completer) {
        if (!obs.hasValue) {
            completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
        } else if (obs.error != null) {
            completer.setException(obs.error);
        } else {
            completer.set(obs.value);
        }
        return obs + " [fetch@" + android.os.SystemClock.uptimeMillis() + "]";
    }
}
