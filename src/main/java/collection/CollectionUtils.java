/*
 * Wraps an array or a single object as a Collection.
 */
package collection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class CollectionUtils {
    public static Collection asCollection(Object[] items) {
        // The view stays backed by items, so setting an element changes the array too.
        return Arrays.asList(items);
    }

    public static Collection singleton(Object item) {
        return Collections.singleton(item);
    }
}
