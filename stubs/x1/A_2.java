// Stand-in for Guava's insertion-ordered multimap backing (obfuscated name): keeps header order.
package x1;

import java.util.LinkedHashMap;

public class A_2 extends LinkedHashMap<Object, Object> {
}
