/*
 * A timer whose start, close, record and recordSince do nothing, so close never throws; NO_OP is
 * one shared instance for callers that want no measurement.
 */
package app.registry;

public final class NoOpIntervalTimer extends IntervalTimer {
    public static final NoOpIntervalTimer NO_OP = new NoOpIntervalTimer("unusedTag");

    public NoOpIntervalTimer(String tag) {
        super(tag);
    }

    @Override
    public final void start() {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void record(long sample) {
    }

    @Override
    public final void recordSince(long start) {
    }
}
