// Stand-in for CameraX's LiveDataObservable: holds the latest value or error and hands it to a completer.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * postValue and postError store the value synchronously here, while CameraX's version posts it
 * through LiveData to the main thread.
 */
public class LiveDataObservable<T> {
    private Object value;
    private Throwable error;
    private boolean hasValue;

    public void postValue(T value) {
        this.value = value;
        error = null;
        hasValue = true;
    }

    public void postError(Throwable error) {
        this.error = error;
        value = null;
        hasValue = true;
    }

    public static Object a(LiveDataObservable<?> observable, CallbackToFutureAdapter.Completer<Object> completer) {
        if (!observable.hasValue) {
            completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
        } else if (observable.error != null) {
            completer.setException(observable.error);
        } else {
            completer.set(observable.value);
        }
        return observable + " [fetch@" + android.os.SystemClock.uptimeMillis() + "]";
    }
}
