// Stand-in for the SparkChain SDK's online speech synthesis (cloud, not obtainable): a local synthesiser that turns
// each character of the text into a short tone of real PCM (16 kHz, 16-bit, mono; whitespace is a pause). The
// frequency comes from the code point, shifted by pitch; speed sets the duration and volume the amplitude (0-100,
// 50 neutral). One chunk per character, status 1, the last one status 2. stop() cancels what is not delivered yet.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.common.EngineThread;
import com.iflytek.sparkchain.core.common.Pcm;

public class OnlineTTS extends TTS {
    public static final int ERR_NO_VOICE = 18401;
    public static final int ERR_NO_CALLBACKS = 18402;
    public static final int ERR_EMPTY_TEXT = 10163;

    private final String vcn;
    private final EngineThread thread = new EngineThread("TTS");
    private TTSCallbacks callbacks;
    private String aue = "raw";
    private int pitch = 50;
    private int speed = 50;
    private int volume = 50;
    private int bgs;
    private volatile boolean stopped;

    public OnlineTTS(String vcn) {
        this.vcn = vcn;
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public OnlineTTS aue(String aue) {
        this.aue = aue;
        return this;
    }

    public OnlineTTS pitch(int pitch) {
        this.pitch = pitch;
        return this;
    }

    public OnlineTTS speed(int speed) {
        this.speed = speed;
        return this;
    }

    public OnlineTTS volume(int volume) {
        this.volume = volume;
        return this;
    }

    public OnlineTTS bgs(int bgs) {
        this.bgs = bgs;
        return this;
    }

    public int aRun(String text, Object usrTag) {
        TTSCallbacks cb = callbacks;
        if (vcn == null || vcn.trim().isEmpty()) {
            return ERR_NO_VOICE;
        }
        if (cb == null) {
            return ERR_NO_CALLBACKS;
        }
        if (text == null || text.trim().isEmpty()) {
            post(() -> cb.onError(new TTSError(ERR_EMPTY_TEXT), usrTag));
            return 0;
        }
        double frequencyScale = Math.pow(2, (clamp(pitch) - 50) / 50.0);
        int samples = (int) (Pcm.SAMPLE_RATE * 0.16 * Math.pow(2, (50 - clamp(speed)) / 50.0));
        double amplitude = Math.min(32000, 8000 * clamp(volume) / 50.0);
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            int codePoint = codePoints[i];
            double frequency = Character.isWhitespace(codePoint) ? 0 : (200 + codePoint % 600) * frequencyScale;
            int status = i == codePoints.length - 1 ? 2 : 1;
            post(() -> cb.onResult(new TTSResult(tone(frequency, amplitude, samples), status), usrTag));
        }
        return 0;
    }

    /** Cancels every chunk not delivered yet; this engine never calls its listener again. */
    public void stop() {
        stopped = true;
        thread.cancel();
    }

    private void post(Runnable callback) {
        thread.post(() -> {
            if (!stopped) {
                callback.run();
            }
        });
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }

    private static byte[] tone(double frequency, double amplitude, int samples) {
        byte[] pcm = new byte[samples * 2];
        for (int n = 0; n < samples; n++) {
            // a short fade in and out keeps the tones from clicking
            double envelope = Math.min(1, Math.min(n, samples - 1 - n) / 160.0);
            int sample = (int) Math.round(amplitude * envelope * Math.sin(2 * Math.PI * frequency * n / Pcm.SAMPLE_RATE));
            pcm[2 * n] = (byte) sample;
            pcm[2 * n + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }
}
