/*
 * Handles a TTS playback error: it posts a TtsCallbackRunner with value 0 (failure) to the
 * plugin's main handler, then releases the shared player.
 */
package app.voice;

import android.media.MediaPlayer;

import app.plugin.AudioPlugin;
import app.plugin.TtsCallbackRunner;

/**
 * Playback failed: the plugin answers "ttsResult" with failure and the player is released.
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {
    public final VoicePlayer player;
    public final AudioPlugin plugin;

    public ErrorListener(VoicePlayer player, AudioPlugin plugin) {
        this.player = player;
        this.plugin = plugin;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (plugin != null) {
            plugin.mainHandler.post(new TtsCallbackRunner(plugin, 0));
        }
        // Release nulls VoicePlayer.mediaPlayer, so a later stop or release skips it.
        player.release();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
