/*
 * Keeps the latest PlaybackInfo reported by the playback thread, along with pending-update and
 * masking fields, listener collections and the chosen video output. updatePlaybackInfo installs
 * each new snapshot and then fans a position discontinuity out to the registered discontinuity
 * listeners.
 */
package app.player;

import events.ListenerSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application-side player: the playback state the playback thread reports, its listeners and its video output.
 */
public final class PlayerImpl {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int pendingPlayWhenReadyChangeReason;
    public PlaybackInfo playbackInfo;
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;
    public final List<MediaSourceHolder> mediaSourceHolders = new ArrayList<>();
    public final Timeline.Period period = new Timeline.Period();
    public final ListenerSet listeners = new ListenerSet();
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector();
    /**
     * Copy-on-write, so the loop in updatePlaybackInfo walks a snapshot. A listener may add or
     * remove listeners from its callback without a ConcurrentModificationException, and the change
     * takes effect from the next notification.
     */
    public final CopyOnWriteArrayList<DiscontinuityListener> discontinuityListeners = new CopyOnWriteArrayList<>();
    public Object videoOutput;

    public PlayerImpl(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyReason,
                                   boolean seekProcessed, boolean positionDiscontinuity, int discontinuityReason,
                                   long discontinuityPositionMs, int mediaItemTransition) {
        // The snapshot is stored before listeners are told, so a listener that reads playbackInfo
        // already sees the new state.
        this.playbackInfo = info;
        if (positionDiscontinuity) {
            for (DiscontinuityListener listener : discontinuityListeners) {
                listener.onPositionDiscontinuity(discontinuityReason, discontinuityPositionMs);
            }
        }
    }

    // The surface (or other output) the video is rendered to.
    public void setVideoOutput(Object surface) {
        this.videoOutput = surface;
    }

    public interface DiscontinuityListener {
        void onPositionDiscontinuity(int reason, long positionMs);
    }
}
