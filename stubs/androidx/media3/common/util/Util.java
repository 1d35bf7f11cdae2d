// Stand-in for media3's Util: the future-chaining helpers (transformAsync and the run-then-set step).
package androidx.media3.common.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import app.tasks.PeriodData;
import app.tasks.PlaybackSource;
import app.tasks.PlayerHandle;

public final class Util {
    private Util() {
    }

    /** Runs the runnable, then sets the value; a throw fails the output instead. */
    public static void a(PlaybackSource out, Runnable runnable, Object value) {
        if (out.isCancelled()) {
            return;
        }
        try {
            runnable.run();
            out.set(value);
        } catch (Throwable t) {
            out.setException(t);
        }
    }

    /** Once the input is done, the output follows the future that fn makes from the input's value. */
    public static void c(PlayerHandle in, PlaybackSource out, PeriodData fn) {
        if (in.isCancelled()) {
            out.cancel(false);
            return;
        }
        try {
            Object value;
            try {
                value = in.get();
            } catch (ExecutionException e) {
                out.setException(e.getCause());
                return;
            }
            out.setFuture(fn.apply(value));
        } catch (CancellationException e) {
            out.cancel(false);
        } catch (Throwable t) {
            out.setException(t);
        }
    }
}
