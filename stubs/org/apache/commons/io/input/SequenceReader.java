// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.input;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** Reads its readers one after the other. */
public class SequenceReader extends Reader {
    private final Deque<Reader> readers;
    private Reader current;

    public SequenceReader(Reader... readers) {
        this.readers = new ArrayDeque<>(Arrays.asList(readers));
        this.current = this.readers.poll();
    }

    /** Closes the current reader and moves to the next; null at the end. */
    public static Reader a(SequenceReader reader) throws IOException {
        if (reader.current != null) {
            reader.current.close();
        }
        reader.current = reader.readers.poll();
        return reader.current;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        while (current != null) {
            int n = current.read(cbuf, off, len);
            if (n != -1) {
                return n;
            }
            a(this);
        }
        return -1;
    }

    @Override
    public void close() throws IOException {
        while (current != null) {
            a(this);
        }
    }
}
