// Stand-in for Guava's key-ordered multimap builder (obfuscated name).
package x1;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class q0_2 extends w_2 {
    public final Comparator c;

    public q0_2(Comparator comparator) {
        this.c = comparator;
    }

    @Override
    public Map g() {
        return new TreeMap(c);
    }
}
