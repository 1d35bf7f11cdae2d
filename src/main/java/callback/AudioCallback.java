package callback;

import app.plugin.AudioPlugin;
import app.tasks.CallbackTask;

/**
 * Receives the record loop's chunks (kind 1): each goes to Dart as "sendAudioData" on the audio plugin's channel,
 * posted to the main thread. Chunks are dropped while no AudioPlugin is attached.
 */
public class AudioCallback {
    public final int kind;

    public AudioCallback(int kind) {
        this.kind = kind;
    }

    public void onAudio(byte[] data) {
        AudioPlugin plugin = AudioPlugin.instance;
        if (plugin != null) {
            plugin.mainHandler.post(new CallbackTask(24, data, plugin));
        }
    }
}
