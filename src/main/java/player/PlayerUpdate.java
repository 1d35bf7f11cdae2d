package player;

/** An update of the player's playback parameters. */
public class PlayerUpdate {
    public final float speed;

    public PlayerUpdate(float speed) {
        this.speed = speed;
    }
}
