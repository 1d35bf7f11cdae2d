/*
 * Holds one shared MediaPlayer behind a singleton, with stop and release both tolerating a missing
 * player.
 */
package app.voice;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The one MediaPlayer the TTS playback of AudioPlugin shares.
 */
public class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();

    /** Only ever cleared by AudioPlugin.stopTTSPlay. */
    public static Object listener;

    public MediaPlayer mediaPlayer;

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public void stop() {
        try {
            // isPlaying can itself throw IllegalStateException in a released or error state, which
            // the catch below absorbs.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e("VoicePlayer", "stop: " + e.getMessage());
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes a repeated release a no-op.
            mediaPlayer = null;
        }
    }
}
