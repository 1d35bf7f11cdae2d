package app.registry;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Tracks min and max of samples in microseconds, logging every 50th sample and resetting after
 * 500.
 */
public class IntervalTimer implements Closeable {
    public static final HashMap cache = new HashMap();
    public int count;
    public long lastMicros;
    public long maxValue;
    public long minValue;
    public long startMicros;

    public IntervalTimer(String str) {
        // Extreme starting bounds make the first sample both min and max.
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MIN_VALUE;
    }

    public void start() {
        this.startMicros = SystemClock.elapsedRealtimeNanos() / 1000;
    }

    @Override
    public void close() {
        long j = this.startMicros;
        // Zero means start() has not run since construction or the last reset.
        if (j == 0) {
            throw new IllegalStateException("Did you forget to call start()?");
        }
        recordSince(j);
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
        int i = this.count;

        if (i % 50 == 0) {
            java.util.Locale locale = Locale.US;
            IntervalLog.log();
        }

        // This reset also zeroes startMicros, so close() then throws until start() runs again.
        if (this.count % 500 == 0) {
            this.count = 0;
            this.startMicros = 0L;
            this.minValue = Integer.MAX_VALUE;
            this.maxValue = Integer.MIN_VALUE;
        }
    }

    public void recordSince(long j) {
        // Example: started at 5,000,000 µs, now 5,012,000 µs, so 12,000 is recorded.
        record((SystemClock.elapsedRealtimeNanos() / 1000) - j);
    }
}
