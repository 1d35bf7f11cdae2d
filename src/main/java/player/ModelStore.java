package player;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

import listeners.EventDispatcher;
import listeners.ListenerHolder;

/**
 * The waveform player's playback state: its listeners, play-when-ready, the audio-focus bookkeeping and the
 * current position (null while nothing is loaded). Used from the looper it was made on.
 */
public class ModelStore {
    public static final int STATE_IDLE = 1;

    public final ListenerSet listenerSet;
    public final PlaybackState playbackState = new PlaybackState();
    public final ObservationRegistry observationRegistry = new ObservationRegistry();
    private final Looper looper = Looper.myLooper();
    private Long position;

    public ModelStore(EventDispatcher dispatcher) {
        listenerSet = new ListenerSet(dispatcher);
    }

    public void verifyThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** A loaded medium at the given position (ms). */
    public void load(long positionMs) {
        position = positionMs;
        playbackState.state = 3;
    }

    public void stop(Object error) {
        playbackState.state = STATE_IDLE;
        playbackState.error = error;
        position = null;
    }

    public Long getCurrentPosition() {
        return position;
    }

    public static final class ListenerSet {
        public final CopyOnWriteArraySet<ListenerHolder> holders = new CopyOnWriteArraySet<>();
        public final EventDispatcher dispatcher;

        ListenerSet(EventDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
    }

    public static final class PlaybackState {
        public boolean playWhenReady;
        public int state = STATE_IDLE;
        public Object error;
    }

    /** Audio focus: kept while the player wants to play and is not idle. */
    public static final class ObservationRegistry {
        public boolean focused;

        public boolean update(boolean playWhenReady, int state) {
            focused = playWhenReady && state != STATE_IDLE;
            return focused;
        }
    }
}
