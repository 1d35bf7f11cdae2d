/*
 * Adapts a plain Iterator to the KeyIterator type by forwarding hasNext and next to it.
 */
package collect;

import java.util.Iterator;

/**
 * A KeyIterator over a set's own iterator.
 */
public class KeyCursor implements KeyIterator {
    /**
     * remove is not forwarded, so it keeps Iterator's default and throws
     * UnsupportedOperationException.
     */
    private final Iterator source;

    public KeyCursor(Iterator source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public Object next() {
        return source.next();
    }
}
