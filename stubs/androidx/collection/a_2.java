// Stand-in for the obfuscated field-descriptor helper (androidx.collection name as obfuscated in the app);
// it builds descriptor entries (property key class -> value) and keeps the registered ones in a list.
package androidx.collection;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    /** Every descriptor entry registered so far, in order. */
    public static final List<Object> REGISTERED = Collections.synchronizedList(new ArrayList<>());

    public static Object n(Class key, Object value) {
        return new AbstractMap.SimpleImmutableEntry<Class, Object>(key, value);
    }

    public static Object o(Class key, Object value) {
        return n(key, value);
    }

    public static Object y(Object entry) {
        REGISTERED.add(entry);
        return entry;
    }
}
