package collect;

import java.util.Iterator;

/**
 * Iterates over header names.
 */
public interface KeyIterator extends Iterator {
}
