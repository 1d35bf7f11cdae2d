package player;

/** Holds the pending player update. */
public class UpdateHolder {
    public static final class Pending {
        public PlayerUpdate update;
    }

    public final Pending pending = new Pending();
}
