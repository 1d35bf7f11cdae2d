/*
 * Keeps a per-manager ConcurrentHashMap from ApiKey to ClientEntry.
 */
package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    /** ApiKey to ClientEntry. */
    public final Map clientEntries = new ConcurrentHashMap();
}
