package app.encoder;

/**
 * Takes the recorded PCM bytes and writes them out.
 */
public interface AudioEncoder {
    void start();

    void encode(byte[] data);

    void stop();
}
