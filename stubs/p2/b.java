// Stand-in for the ML Kit barcode driver-licence value (obfuscated name): the 14 licence fields in order.
package p2;

public class b {
    public final String[] fields;

    public b(String a, String b, String c, String d, String e, String f, String g, String h, String i, String j,
             String k, String l, String m, String n) {
        this.fields = new String[] {a, b, c, d, e, f, g, h, i, j, k, l, m, n};
    }
}
