package state;

/**
 * Life cycle of the device service's recorder: NO_READY until a start, READY once the AudioRecord is started,
 * START while the reader thread runs, STOP on the way back to NO_READY.
 */
public enum RecordStatus {
    STATUS_NO_READY,
    STATUS_READY,
    STATUS_START,
    STATUS_STOP
}
