// Stand-in for a library holder whose kind selects what b holds (obfuscated name).
package i1;

public class g {
    public final int kind;
    public Object b;

    public g(int kind) {
        this.kind = kind;
        if (kind == 15) {
            // The RTSP header map.
            b = new x1.A_2();
        }
    }
}
