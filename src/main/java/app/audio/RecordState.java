package app.audio;

/**
 * The recorder's state as the Dart side receives it: PAUSE 0, RECORD 1, STOP 2.
 */
public enum RecordState {
    PAUSE,
    RECORD,
    STOP;

    public int value() {
        return ordinal();
    }
}
