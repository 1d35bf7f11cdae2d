// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.output;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class UncheckedFilterOutputStream extends FilterOutputStream {
    public UncheckedFilterOutputStream(OutputStream out) {
        super(out);
    }

    /** Writes to the underlying stream; the checked IOException passes on. */
    public static void e(UncheckedFilterOutputStream stream, byte[] b, int off, int len) throws IOException {
        stream.out.write(b, off, len);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        try {
            e(this, b, off, len);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
