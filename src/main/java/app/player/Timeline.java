package app.player;

/**
 * The structure of the media being played, as far as the player needs it: its periods by uid.
 */
public abstract class Timeline {
    public abstract boolean isEmpty();

    // Whether the timeline holds a period with this uid.
    public abstract boolean hasPeriod(Object uid);

    // Fills out with the period of this uid and returns it.
    public abstract Period getPeriodByUid(Object uid, Period out);

    public static final class Period {
        public Object uid;
        // The start of the period within its window.
        public long positionInWindowUs;
    }
}
