// Stand-in for media3's MediaSourceEventListener and its EventDispatcher.
package androidx.media3.exoplayer.source;

public interface MediaSourceEventListener {
    default void onDownstreamFormatChanged(int windowIndex, Object mediaPeriodId, MediaLoadData data) {
    }

    final class EventDispatcher {
        public final int windowIndex;
        public final Object mediaPeriodId;

        public EventDispatcher(int windowIndex, Object mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        public static void e(EventDispatcher dispatcher, MediaSourceEventListener listener, MediaLoadData data) {
            // One listener is called at once, while media3 posts to each listener's handler.
            listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, data);
        }
    }
}
