// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.input;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/** A BufferedReader whose IOExceptions come out as UncheckedIOException. */
public class UncheckedBufferedReader extends BufferedReader {
    public UncheckedBufferedReader(Reader reader, int bufferSize) {
        super(reader, bufferSize);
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
    public String readLine() {
        try {
            return super.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        public Reader reader;
        public int bufferSize = 8192;

        public Builder setReader(Reader reader) {
            this.reader = reader;
            return this;
        }

        public static UncheckedBufferedReader b(Builder builder) {
            return new UncheckedBufferedReader(builder.reader, builder.bufferSize);
        }
    }
}
