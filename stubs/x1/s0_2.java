// Stand-in for Guava's list multimap over a given backing map (obfuscated name).
package x1;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class s0_2 {
    public final Map backing;
    // The factory for each key's value list.
    public r0_2 g;

    public s0_2(Map backing) {
        this.backing = backing;
    }

    public void put(Object key, Object value) {
        List values = (List) backing.get(key);
        if (values == null) {
            values = g.get();
            backing.put(key, values);
        }
        values.add(value);
    }

    public List get(Object key) {
        List values = (List) backing.get(key);
        return values == null ? Collections.emptyList() : values;
    }
}
