package app.dispatch;

/** A pair of key codes: logical key and physical key. */
public class KeyEventData {
    public final long key;
    public final long code;

    public KeyEventData(long key, long code) {
        this.key = key;
        this.code = code;
    }
}
