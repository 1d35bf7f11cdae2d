// Stand-in for the crypto library's output-prefix helper (obfuscated name): 5-byte key-id prefixes.
package L1;

import java.nio.ByteBuffer;

public final class w_2 {
    /** LEGACY / CRUNCHY: 0x00 followed by the big-endian key id. */
    public static R1.a_2 a(int keyId) {
        return R1.a_2.a(ByteBuffer.allocate(5).put((byte) 0).putInt(keyId).array());
    }

    /** TINK: 0x01 followed by the big-endian key id. */
    public static R1.a_2 b(int keyId) {
        return R1.a_2.a(ByteBuffer.allocate(5).put((byte) 1).putInt(keyId).array());
    }
}
