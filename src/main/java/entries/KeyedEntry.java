package entries;

import keys.SortKey;

/**
 * An entry ordered by its key.
 */
public class KeyedEntry {
    public SortKey key;
}
