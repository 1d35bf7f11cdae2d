// Stand-in for the audio player plugin's audio context (obfuscated name): the focus gain type (0 = none) and the
// audio attributes of the player.
package r5;

import android.media.AudioAttributes;

public final class a_2 {
    public int e;
    private final AudioAttributes attributes;

    public a_2(int focusGain, AudioAttributes attributes) {
        this.e = focusGain;
        this.attributes = attributes;
    }

    public AudioAttributes a() {
        return attributes;
    }
}
