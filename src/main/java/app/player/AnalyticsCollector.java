package app.player;

import android.os.SystemClock;

import analytics.EventTimeInfo;

import app.source.SourcePeriod;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stamps player events with their time and period and hands them to the analytics listeners.
 */
public final class AnalyticsCollector {
    // The media-period queue tracker (a components.ComponentBuilder); its first entry is the playing period.
    public Object encoder;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventTimeInfo eventTime(SourcePeriod period) {
        return new PeriodTime(SystemClock.elapsedRealtime(), period);
    }

    public void sendEvent(EventTimeInfo eventTime, int code, Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(eventTime, code, event);
        }
    }

    public interface Listener {
        void onEvent(EventTimeInfo eventTime, int code, Object event);
    }

    public static final class PeriodTime extends EventTimeInfo {
        public final SourcePeriod period;

        public PeriodTime(long realtimeMs, SourcePeriod period) {
            super(realtimeMs);
            this.period = period;
        }
    }
}
