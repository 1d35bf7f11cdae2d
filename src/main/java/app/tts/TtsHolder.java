package app.tts;

import app.speech.FlutterTranslatePlugin;

import com.iflytek.sparkchain.core.tts.OnlineTTS;

/**
 * State for the TTS pipeline: the current engine, whether synthesis has stopped, and the plugin that posts the
 * results.
 */
public final class TtsHolder {

    public final int kind;

    public boolean stopped;

    public OnlineTTS tts;

    public FlutterTranslatePlugin plugin;

    public TtsHolder(int kind) {
        this.kind = kind;
    }
}
