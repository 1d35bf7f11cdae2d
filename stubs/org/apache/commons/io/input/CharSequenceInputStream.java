// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.input;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The bytes of a char sequence in a charset. */
public class CharSequenceInputStream extends InputStream {
    private final ByteArrayInputStream bytes;
    public final int bufferSize;

    public CharSequenceInputStream(CharSequence charSequence, Charset charset, int bufferSize) {
        this.bytes = new ByteArrayInputStream(charSequence.toString().getBytes(charset));
        this.bufferSize = bufferSize;
    }

    @Override
    public int read() {
        return bytes.read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return bytes.read(b, off, len);
    }

    public static class Builder {
        public CharSequence charSequence = "";
        public Charset charset = StandardCharsets.UTF_8;
        public int bufferSize = 8192;

        public Builder setCharSequence(CharSequence charSequence) {
            this.charSequence = charSequence;
            return this;
        }

        public Builder setCharset(Charset charset) {
            this.charset = charset;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public static CharSequenceInputStream b(Builder builder) {
            return new CharSequenceInputStream(builder.charSequence, builder.charset, builder.bufferSize);
        }
    }
}
