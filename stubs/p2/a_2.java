// Stand-in for the ML Kit barcode address value (obfuscated name).
package p2;

public class a_2 {
    public final int type;
    public final String[] addressLines;

    public a_2(int type, String[] addressLines) {
        this.type = type;
        this.addressLines = addressLines;
    }
}
