package app.audio;

import android.media.MediaRecorder;

/**
 * What to record and where to: the microphone source, the PCM format and the output file.
 */
public final class AudioSource {
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int sampleRate = 16000;
    public int numChannels = 1;
    public String outputPath;

    public AudioSource(String outputPath) {
        this.outputPath = outputPath;
    }
}
