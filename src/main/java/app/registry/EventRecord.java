/*
 * A fixed set of event fields, copied once from an EventRecordBuilder by casting each builder
 * field to its typed counterpart.
 */
package app.registry;

import builders.EventRecordBuilder;

public final class EventRecord {
    public final Long eventTimeMs;
    public final ClientInfo clientInfo;
    public final SourceInfo sourceInfo;
    public final Integer eventCode;
    public final Integer logSource;
    public final Integer networkType;
    public final Integer sessionId;

    /**
     * Each cast throws ClassCastException if the builder holds a value of another type; nulls pass
     * through unchanged.
     */
    public EventRecord(EventRecordBuilder builder) {
        eventTimeMs = (Long) builder.eventTimeMs;
        clientInfo = (ClientInfo) builder.clientInfo;
        sourceInfo = (SourceInfo) builder.sourceInfo;
        eventCode = (Integer) builder.eventCode;
        logSource = (Integer) builder.logSource;
        networkType = (Integer) builder.networkType;
        sessionId = (Integer) builder.sessionId;
    }
}
