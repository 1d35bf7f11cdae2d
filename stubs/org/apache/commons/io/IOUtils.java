// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io;

import java.io.OutputStream;

import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

public final class IOUtils {
    private IOUtils() {
    }

    /** The sink a thresholding stream writes through to: the byte-array stream itself. */
    public static OutputStream b(UnsynchronizedByteArrayOutputStream out, ThresholdingOutputStream ignored) {
        return out;
    }
}
