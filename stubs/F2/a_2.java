// Stand-in for the ML Kit barcode two-string value (SMS message+number, URL bookmark title+url); obfuscated name.
package F2;

public class a_2 {
    public final String a;
    public final String b;
    public final boolean flag;

    public a_2(String a, String b, boolean flag) {
        this.a = a;
        this.b = b;
        this.flag = flag;
    }
}
