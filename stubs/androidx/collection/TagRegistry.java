// Stand-in for the field-descriptor helper under its second name: the same registry as a_2.
package androidx.collection;

public class TagRegistry {
    public static Object entry(Class key, Object value) {
        return a_2.o(key, value);
    }

    public static Object register(Object entry) {
        return a_2.y(entry);
    }
}
