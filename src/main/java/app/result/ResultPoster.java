package app.result;

import android.os.Handler;
import android.os.Looper;

import app.scanner.TaskRunner;

import io.flutter.plugin.common.MethodChannel;

/** A result wrapper whose success is delivered to the wrapped result on the main looper. */
public class ResultPoster {
    public final MethodChannel.Result result;

    public ResultPoster(MethodChannel.Result result) {
        this.result = result;
    }

    public void success(Object value) {
        new Handler(Looper.getMainLooper()).post(new TaskRunner(18, this, value));
    }
}
