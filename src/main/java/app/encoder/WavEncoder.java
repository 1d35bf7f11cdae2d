/*
 * Streams 16-bit PCM into a WAV file at the source's output path. start truncates the file and
 * writes a 44-byte header, encode appends samples and counts their bytes, and stop rewrites the
 * header with the final sizes and closes the file. Calls must come in that order; encode before
 * start throws on the null file.
 */
package app.encoder;

import android.media.MediaFormat;
import android.util.Pair;

import app.audio.AudioSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes 16-bit PCM into a WAV file; the header's sizes are filled in on stop.
 */
public final class WavEncoder implements AudioEncoder {
    /**
     * The returned format is raw PCM at the source's rate and channel count, which matches the
     * header.
     */
    public static final EncoderFactory FACTORY = (source, recorder) -> Pair.create(new WavEncoder(source),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, source.sampleRate, source.numChannels));

    private final AudioSource source;
    private RandomAccessFile file;
    private int dataSize;

    public WavEncoder(AudioSource source) {
        this.source = source;
    }

    @Override
    public void start() {
        try {
            file = new RandomAccessFile(source.outputPath, "rw");
            file.setLength(0);
            file.write(header());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void encode(byte[] data) {
        try {
            file.write(data);
            dataSize += data.length;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void stop() {
        // stop sets file to null, so a second stop does nothing.
        if (file == null) {
            return;
        }
        try {
            file.seek(0);
            file.write(header());
            file.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            file = null;
        }
    }

    private byte[] header() {
        // For example, 44100 Hz stereo gives 44100 * 2 * 2 = 176400 bytes per second.
        int byteRate = source.sampleRate * source.numChannels * 2;
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after the first 8 bytes: 36 header bytes plus the data.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) source.numChannels);
        b.putInt(source.sampleRate).putInt(byteRate).putShort((short) (source.numChannels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        return b.array();
    }
}
