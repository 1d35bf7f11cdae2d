/*
 * A set view that forwards size and iteration to the backing set; add throws, as AbstractSet
 * leaves it.
 */
package collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A view of a set of header names.
 */
public class KeySet extends AbstractSet<String> {
    private final Set<String> keys;

    public KeySet(Set<String> keys) {
        this.keys = keys;
    }

    public KeyIterator cursor() {
        return new KeyCursor(keys.iterator());
    }

    @Override
    public Iterator<String> iterator() {
        // Removing through this iterator changes the backing set, so for HeaderMap the map loses
        // that entry too.
        return keys.iterator();
    }

    @Override
    public int size() {
        return keys.size();
    }
}
