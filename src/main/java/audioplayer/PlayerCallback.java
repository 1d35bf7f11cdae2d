package audioplayer;

/**
 * Settings of a waveform player's owner: how often (ms) the current position is sent to Dart.
 */
public interface PlayerCallback {
    long getUpdateFrequency();
}
