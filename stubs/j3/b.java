// Stand-in for an RxAndroidBle pair (obfuscated name j3.b); b is the value part.
package j3;

public class b {
    public final Object b;

    public b(Object value) {
        this.b = value;
    }
}
