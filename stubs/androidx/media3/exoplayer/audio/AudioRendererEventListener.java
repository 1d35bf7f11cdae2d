// Stand-in for media3's AudioRendererEventListener and its EventDispatcher.
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    default void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {
    }

    final class EventDispatcher {
        public final AudioRendererEventListener listener;

        public EventDispatcher(AudioRendererEventListener listener) {
            this.listener = listener;
        }

        public static void h(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {
            if (dispatcher.listener != null) {
                // The listener is called at once, while media3 posts the call to the listener's
                // handler.
                dispatcher.listener.onAudioInputFormatChanged(format, evaluation);
            }
        }
    }
}
