/*
 * Collects duration samples in microseconds from the elapsed-realtime clock and keeps a count, a
 * minimum and a maximum. Callers time work with start() followed by close(), or with recordSince
 * and a start time they hold, or pass a finished sample to record. record calls IntervalLog.log()
 * on every 50th sample and clears the statistics on every 500th sample or after a one-second gap.
 */
package app.registry;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;

public class IntervalTimer implements Closeable {
    public static final HashMap cache = new HashMap();
    public int count;
    public long lastMicros;
    public long maxValue;
    public long minValue;
    public long startMicros;

    public IntervalTimer(String tag) {
        // These sentinels make the first sample become both the minimum and the maximum.
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MIN_VALUE;
    }

    public void start() {
        this.startMicros = SystemClock.elapsedRealtimeNanos() / 1000;
    }

    @Override
    public void close() {
        long start = this.startMicros;
        // Zero means start() has not run since construction or since record last reset it, so
        // every reset needs a new start() call.
        if (start == 0) {
            throw new IllegalStateException("Did you forget to call start()?");
        }
        recordSince(start);
    }

    public void record(long sample) {

        long nowMicros = SystemClock.elapsedRealtimeNanos() / 1000;
        long last = this.lastMicros;
        // Statistics are reset after a second without samples.
        if (last != 0 && nowMicros - last >= 1000000) {
            this.count = 0;
            this.startMicros = 0L;
            this.minValue = Integer.MAX_VALUE;
            this.maxValue = Integer.MIN_VALUE;
        }
        this.lastMicros = nowMicros;
        this.count++;
        this.minValue = Math.min(this.minValue, sample);
        this.maxValue = Math.max(this.maxValue, sample);

        // The 500th sample is also a multiple of 50, so it is logged here before the reset below
        // clears the statistics.
        if (this.count % 50 == 0) {
            IntervalLog.log();
        }

        if (this.count % 500 == 0) {
            this.count = 0;
            this.startMicros = 0L;
            this.minValue = Integer.MAX_VALUE;
            this.maxValue = Integer.MIN_VALUE;
        }
    }

    public void recordSince(long start) {
        record((SystemClock.elapsedRealtimeNanos() / 1000) - start);
    }
}
