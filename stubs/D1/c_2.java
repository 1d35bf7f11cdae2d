// Stand-in for the crypto library's output-prefix constants (obfuscated name): the empty prefix of RAW keys.
package D1;

public final class c_2 {
    public static final byte[] a = new byte[0];
}
