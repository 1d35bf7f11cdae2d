package player;

/** The player the analytics collector reports for. */
public interface PlayerContext {
}
