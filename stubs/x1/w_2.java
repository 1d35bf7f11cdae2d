// Stand-in for Guava's multimap builder base (obfuscated name).
package x1;

import java.util.Map;

public abstract class w_2 {
    // Multimaps take no null keys or values.
    public static void d(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    // A new empty backing map.
    public abstract Map g();
}
