package base;

import android.util.SparseBooleanArray;

/**
 * An immutable set of int flags, built by FilterHolder's builder role.
 */
public final class FlagSet {
    public final SparseBooleanArray flags;

    public FlagSet(SparseBooleanArray flags) {
        this.flags = flags;
    }

    // The flag at the given position, in ascending order.
    public int flagAt(int index) {
        return flags.keyAt(index);
    }
}
