// Stand-in for the ML Kit barcode e-mail value (obfuscated name).
package p2;

public class c_2 {
    public final String address;
    public final String subject;
    public final String body;
    public final int type;

    public c_2(String address, String subject, String body, int type) {
        this.address = address;
        this.subject = subject;
        this.body = body;
        this.type = type;
    }
}
