// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.output;

import java.io.IOException;
import java.io.OutputStream;

/** Counts the bytes written and drops them; only its type is used here. */
public class ThresholdingOutputStream extends OutputStream {
    private final int threshold;
    private long written;

    public ThresholdingOutputStream(int threshold) {
        this.threshold = threshold;
    }

    public boolean isThresholdExceeded() {
        return written > threshold;
    }

    @Override
    public void write(int b) throws IOException {
        written++;
    }
}
