package app.player;

/**
 * A playback state update from the playback thread, with the operations it acknowledges.
 */
public final class PlaybackInfoUpdate {
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;
    public boolean hasPlayWhenReadyChangeReason;
    public int playWhenReadyChangeReason;
    public PlaybackInfo playbackInfo;

    public PlaybackInfoUpdate(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }
}
