/*
 * An array-backed list; set and add throw, as AbstractList leaves them.
 */
package collections;

import java.util.AbstractList;
import java.util.Arrays;

/**
 * An unmodifiable list.
 */
public class RegularList extends AbstractList<Object> {
    private final Object[] items;

    public RegularList(Object... items) {
        // Cloning keeps later writes to the caller's array out of this list.
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
