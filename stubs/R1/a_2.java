// Stand-in for the crypto library's immutable byte sequence (obfuscated name): copies in and out, equal by content.
package R1;

import java.util.Arrays;

public final class a_2 {
    private final byte[] bytes;

    private a_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static a_2 a(byte[] bytes) {
        return new a_2(bytes.clone());
    }

    public byte[] b() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && Arrays.equals(bytes, ((a_2) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
