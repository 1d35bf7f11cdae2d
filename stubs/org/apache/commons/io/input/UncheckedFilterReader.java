// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.input;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/** A FilterReader whose IOExceptions come out as UncheckedIOException. */
public class UncheckedFilterReader extends FilterReader {
    public UncheckedFilterReader(Reader reader) {
        super(reader);
    }

    @Override
    public int read() {
        try {
            return super.read();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) {
        try {
            return super.read(cbuf, off, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        public Reader reader;

        public Builder setReader(Reader reader) {
            this.reader = reader;
            return this;
        }

        public static UncheckedFilterReader b(Builder builder) {
            return new UncheckedFilterReader(builder.reader);
        }
    }
}
