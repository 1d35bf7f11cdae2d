// Stand-in for the crypto library's output prefix type enum (obfuscated name).
package P1;

public enum Z0_2 {
    LEGACY, CRUNCHY, TINK, RAW, UNKNOWN_PREFIX
}
