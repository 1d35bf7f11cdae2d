// Stand-in for media3's DrmSessionEventListener and its EventDispatcher.
package androidx.media3.exoplayer.drm;

public interface DrmSessionEventListener {
    default void onDrmSessionManagerError(int windowIndex, Object mediaPeriodId, Exception error) {
    }

    final class EventDispatcher {
        public final int windowIndex;
        public final Object mediaPeriodId;

        public EventDispatcher(int windowIndex, Object mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        public static void e(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception error) {
            // One listener is called at once, while media3 posts to each listener's handler.
            listener.onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, error);
        }
    }
}
