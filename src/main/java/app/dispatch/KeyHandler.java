/*
 * Each handleKey call updates the pressed map and then sends the event to the sink, marked as
 * synthesized.
 */
package app.dispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Tracks pressed keys and sends synthesized key events to the engine's key-data sink. */
public class KeyHandler {
    /** One key event as the engine receives it. */
    public static final class KeyData {
        public final boolean down;
        public final long physicalKey;
        public final long logicalKey;
        public final long timeMs;
        public final boolean synthesized;

        KeyData(boolean down, long physicalKey, long logicalKey, long timeMs, boolean synthesized) {
            this.down = down;
            this.physicalKey = physicalKey;
            this.logicalKey = logicalKey;
            this.timeMs = timeMs;
            this.synthesized = synthesized;
        }
    }

    /**
     * Maps each physical key that is down to its logical key; a repeated down overwrites the
     * entry, and an up for an absent key changes nothing.
     */
    public final Map<Long, Long> pressed = new HashMap<>();
    private final Consumer<KeyData> sink;

    public KeyHandler(Consumer<KeyData> sink) {
        this.sink = sink;
    }

    public void handleKey(boolean down, long logicalKey, long physicalKey, long timeMs) {
        if (down) {
            pressed.put(physicalKey, logicalKey);
        } else {
            pressed.remove(physicalKey);
        }
        // Every event reaches the sink, including ups for keys that were not pressed; synthesized
        // is always true.
        sink.accept(new KeyData(down, physicalKey, logicalKey, timeMs, true));
    }
}
