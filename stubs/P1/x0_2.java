// Stand-in for the crypto library's key status enum (obfuscated name).
package P1;

public enum x0_2 {
    ENABLED, DISABLED, DESTROYED
}
