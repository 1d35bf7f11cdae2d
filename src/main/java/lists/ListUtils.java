package lists;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /** A fixed-size list view of the array. */
    public static List<Object> asList(Object[] a) {
        return Arrays.asList(a);
    }
}
