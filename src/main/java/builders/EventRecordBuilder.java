/*
 * A plain mutable holder for one event record's fields, all untyped and unvalidated.
 */
package builders;

public class EventRecordBuilder {
    public Object eventTimeMs;
    public Object clientInfo;
    public Object sourceInfo;
    public Object eventCode;
    public Object logSource;
    public Object networkType;
    public Object sessionId;
}
