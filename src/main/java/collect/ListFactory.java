/*
 * A fixed-size list over an array snapshot; set and add throw, as AbstractList leaves them.
 */
package collect;

import java.util.AbstractList;
import java.util.List;

/** An immutable list. */
public class ListFactory extends AbstractList<Object> {
    private final Object[] items;

    protected ListFactory(Object[] items) {
        this.items = items;
    }

    public static ListFactory create(List<?> items) {
        // toArray returns a new array, so later changes to items don't show in this list.
        return new ListFactory(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
