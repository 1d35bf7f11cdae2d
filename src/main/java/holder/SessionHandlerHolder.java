package holder;

import audio.AudioRecorder;

/**
 * Holds the one recorder, so its state survives the device service being created again.
 */
public final class SessionHandlerHolder {
    public static AudioRecorder instance = new AudioRecorder();

    private SessionHandlerHolder() {
    }
}
