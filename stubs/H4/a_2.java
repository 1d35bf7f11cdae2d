// Stand-in for Kotlin's AbstractCoroutineContextElement (obfuscated name H4.a_2): stores its key.
package H4;

public abstract class a_2 implements k_2 {
    public final Object key;

    public a_2(b5.v_2 key) {
        this.key = key;
    }
}
