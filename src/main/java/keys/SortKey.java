package keys;

/**
 * A sort key: ordered by its value.
 */
public class SortKey implements Comparable<SortKey> {
    public final long value;

    public SortKey(long value) {
        this.value = value;
    }

    @Override
    public int compareTo(SortKey other) {
        return Long.compare(value, other.value);
    }
}
