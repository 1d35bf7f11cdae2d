// Stand-in for CameraX's CameraRepository: keeps the completer of its pending de-initialisation.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class CameraRepository {
    public CallbackToFutureAdapter.Completer<Object> deinitCompleter;

    public static Object b(CameraRepository repo, CallbackToFutureAdapter.Completer<Object> completer) {
        repo.deinitCompleter = completer;
        return "CameraRepository-deinit";
    }
}
