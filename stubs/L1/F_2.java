// Stand-in for the crypto library's primitive-set entry (obfuscated name): a primitive with its key's identity.
package L1;

public final class F_2 {
    public final Object a;
    public final R1.a_2 b;
    public final P1.x0_2 c;
    public final P1.Z0_2 d;
    public final int e;
    public final String f;

    public F_2(Object primitive, R1.a_2 outputPrefix, P1.x0_2 status, P1.Z0_2 prefixType, int keyId, String typeUrl) {
        this.a = primitive;
        this.b = outputPrefix;
        this.c = status;
        this.d = prefixType;
        this.e = keyId;
        this.f = typeUrl;
    }
}
