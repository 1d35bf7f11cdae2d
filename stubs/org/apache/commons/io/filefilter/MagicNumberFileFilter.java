// Stand-in for Apache Commons IO (the jar is not used: the helpers called here are private lambdas there, and a
// stand-in IOUtils beside the jar would break the jar's own streams, which call IOUtils members).
package org.apache.commons.io.filefilter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class MagicNumberFileFilter {
    private final byte[] magicNumbers;
    private final long byteOffset;

    public MagicNumberFileFilter(byte[] magicNumbers, long byteOffset) {
        this.magicNumbers = magicNumbers.clone();
        this.byteOffset = byteOffset;
    }

    /** True when the bytes at the byte offset equal the magic numbers; a file too short gives false. */
    public static Boolean a(MagicNumberFileFilter filter, RandomAccessFile file) throws IOException {
        byte[] bytes = new byte[filter.magicNumbers.length];
        file.seek(filter.byteOffset);
        int read = file.read(bytes);
        return read == bytes.length && Arrays.equals(filter.magicNumbers, bytes);
    }
}
