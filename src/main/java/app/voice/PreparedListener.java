/*
 * Starts playback as soon as the MediaPlayer finishes preparing; the held VoicePlayer is not
 * consulted.
 */
package app.voice;

import android.media.MediaPlayer;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VoicePlayer player;

    public PreparedListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
