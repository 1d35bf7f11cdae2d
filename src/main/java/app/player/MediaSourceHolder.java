package app.player;

/**
 * One playlist item's media source and its current timeline.
 */
public final class MediaSourceHolder {
    public Timeline timeline;
}
