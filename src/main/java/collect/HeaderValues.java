package collect;

import java.util.List;

public final class HeaderValues {
    // The last value of a value list, or null.
    public static Object lastValue(Object list) {
        List values = (List) list;
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }
}
