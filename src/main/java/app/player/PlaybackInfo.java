/*
 * Holds one playback-state snapshot in final fields set once by the constructor; PlayerImpl swaps
 * in a whole new instance rather than changing one, so a held reference keeps its values.
 */
package app.player;

import app.source.SourcePeriod;

/**
 * A snapshot of the playback state.
 */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final SourcePeriod periodId;
    public final long positionUs;
    public final long discontinuityStartPositionUs;

    public PlaybackInfo(Timeline timeline, SourcePeriod periodId, long positionUs, long discontinuityStartPositionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.positionUs = positionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
    }
}
