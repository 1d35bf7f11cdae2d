// Stand-in for the crypto library's key data (obfuscated name): F() is the key's type URL.
package P1;

public final class y0_2 {
    private final String typeUrl;

    public y0_2(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String F() {
        return typeUrl;
    }
}
