package app.analytics;

/**
 * An analytics listener event; kind 0 is "video disabled".
 */
public final class AnalyticsEvent {
    public final int kind;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }
}
