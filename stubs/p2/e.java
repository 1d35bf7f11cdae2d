// Stand-in for the ML Kit barcode phone value (obfuscated name).
package p2;

public class e {
    public final String number;
    public final int type;

    public e(String number, int type) {
        this.number = number;
        this.type = type;
    }
}
