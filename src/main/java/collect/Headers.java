/*
 * Offers one shared, immutable empty map; putting into it throws UnsupportedOperationException.
 */
package collect;

import java.util.Collections;
import java.util.Map;

public final class Headers {
    public static final Map EMPTY = Collections.emptyMap();
}
