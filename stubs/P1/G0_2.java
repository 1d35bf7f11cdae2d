// Stand-in for the crypto library's keyset key (obfuscated name): status H(), prefix type G(), id F(), data E().
package P1;

public final class G0_2 {
    private final x0_2 status;
    private final Z0_2 prefixType;
    private final int keyId;
    private final y0_2 keyData;

    public G0_2(x0_2 status, Z0_2 prefixType, int keyId, String typeUrl) {
        this.status = status;
        this.prefixType = prefixType;
        this.keyId = keyId;
        this.keyData = new y0_2(typeUrl);
    }

    public x0_2 H() {
        return status;
    }

    public Z0_2 G() {
        return prefixType;
    }

    public int F() {
        return keyId;
    }

    public y0_2 E() {
        return keyData;
    }
}
