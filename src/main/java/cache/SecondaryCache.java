package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Second-level scanner cache, cleared with the primary one. */
public final class SecondaryCache {
    public static final Map<Object, Object> entries = new ConcurrentHashMap<>();
}
