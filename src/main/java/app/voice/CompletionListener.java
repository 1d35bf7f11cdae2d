/*
 * Reacts to the end of TTS playback by posting a TtsCallbackRunner with value 1 (success) to the
 * audio plugin's main-thread handler.
 */
package app.voice;

import android.media.MediaPlayer;

import app.plugin.AudioPlugin;
import app.plugin.TtsCallbackRunner;

/**
 * Playback finished: the plugin answers "ttsResult" with success.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final VoicePlayer player;
    public final AudioPlugin plugin;

    public CompletionListener(VoicePlayer player, AudioPlugin plugin) {
        this.player = player;
        this.plugin = plugin;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With no plugin attached, the completion is dropped and nothing is reported.
        if (plugin != null) {
            plugin.mainHandler.post(new TtsCallbackRunner(plugin, 1));
        }
    }
}
