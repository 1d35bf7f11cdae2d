// Stand-in for a library value wrapper (obfuscated name).
package r1;

public class l_2 {
    public final Object value;

    public l_2(Object value) {
        this.value = value;
    }
}
