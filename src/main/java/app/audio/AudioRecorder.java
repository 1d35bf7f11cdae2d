package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;

import java.util.Arrays;

/**
 * The microphone side of a recording: 16-bit PCM at the format's rate and channel count.
 */
public final class AudioRecorder {
    public final AudioRecord audioRecord;
    private final byte[] buffer;

    public AudioRecorder(AudioSource source, MediaFormat format) {
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 2
                ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int size = Math.max(AudioRecord.getMinBufferSize(rate, channels, AudioFormat.ENCODING_PCM_16BIT), 2048);
        this.audioRecord = new AudioRecord(source.audioSource, rate, channels, AudioFormat.ENCODING_PCM_16BIT, size);
        this.buffer = new byte[size];
    }

    // The bytes read this time; empty when none (or on a read error).
    public byte[] read() {
        int count = audioRecord.read(buffer, 0, buffer.length);
        return count > 0 ? Arrays.copyOf(buffer, count) : new byte[0];
    }
}
