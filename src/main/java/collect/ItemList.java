/*
 * Keeps a fixed snapshot of the given items as an unmodifiable list.
 */
package collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The built, immutable queue of items. */
public class ItemList {
    private final List<Object> items;

    public ItemList(List<?> items) {
        // Copying first means later changes to the caller's list never show here.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<Object> items() {
        return items;
    }
}
