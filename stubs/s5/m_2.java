// Stand-in for the audio player plugin's host (obfuscated name): gives the system AudioManager.
package s5;

import android.media.AudioManager;

public final class m_2 {
    private final AudioManager audioManager;

    public m_2(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public AudioManager a() {
        return audioManager;
    }
}
