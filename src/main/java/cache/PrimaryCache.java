package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Scanner results cached while a scanner client is open. */
public final class PrimaryCache {
    public static final Map<Object, Object> entries = new ConcurrentHashMap<>();
}
