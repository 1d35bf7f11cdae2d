// Stand-in for Guava's natural ordering (obfuscated name).
package x1;

import java.util.Comparator;

public class t0_2 {
    public static final Comparator a = Comparator.naturalOrder();
}
