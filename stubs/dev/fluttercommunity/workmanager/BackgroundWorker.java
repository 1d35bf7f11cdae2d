// Stand-in for the workmanager Flutter plugin's BackgroundWorker: completes its work future with a Result.
package dev.fluttercommunity.workmanager;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

public class BackgroundWorker {
    /** The completer of the work future, attached when the future is made. */
    public CallbackToFutureAdapter.Completer f;

    @SuppressWarnings("unchecked")
    public void a(ListenableWorker.Result result) {
        if (f != null) {
            f.set(result);
        }
    }
}
