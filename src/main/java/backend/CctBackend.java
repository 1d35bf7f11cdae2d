/*
 * Pairs the request-body encoder with a read timeout; only the timeout can change after
 * construction.
 */
package backend;

/** Transport backend settings. */
public class CctBackend {
    public final DataEncoder encoder;
    public int readTimeout;

    public CctBackend(DataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }
}
