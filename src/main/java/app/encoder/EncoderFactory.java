package app.encoder;

import android.media.MediaFormat;
import android.util.Pair;

import app.audio.AudioSource;
import app.recorder.ComponentBag;

/**
 * Makes the encoder of a recording and the format the microphone is read in.
 */
public interface EncoderFactory {
    Pair<AudioEncoder, MediaFormat> create(AudioSource source, ComponentBag recorder);
}
