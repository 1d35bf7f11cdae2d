/*
 * Checks BrowserPriorityComparator in the three modes its constructor int selects, and
 * PreHandlerExceptionHandler's lookup on either side of Android P. Mode 0 orders package names by
 * a fixed browser priority, mode 1 compares values naturally, and mode 2 compares entries by key
 * with a null key first. The handler test switches SDK_INT by reflection before building each
 * handler.
 */
package app.sort;

import static org.junit.Assert.*;

import android.os.Build;

import app.crash.PreHandlerExceptionHandler;
import entries.KeyedEntry;
import keys.SortKey;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BleMiscTest {

    /**
     * A null key gives an entry whose key is null, the case mode 2 must order first.
     */
    static KeyedEntry entry(Long key) {
        KeyedEntry e = new KeyedEntry();
        e.key = key == null ? null : new SortKey(key);
        return e;
    }

    @Test
    public void comparatorOrders() {
        List<String> browsers = new ArrayList<>(Arrays.asList("org.mozilla.firefox", "com.example", "com.microsoft.emmx", "com.android.chrome"));
        browsers.sort(new BrowserPriorityComparator(0));
        assertEquals(Arrays.asList("com.microsoft.emmx", "com.android.chrome", "com.example", "org.mozilla.firefox"), browsers);
        // Two names with no priority compare equal.
        assertEquals(0, new BrowserPriorityComparator(0).compare("a.b", "c.d"));
        List<Integer> numbers = new ArrayList<>(Arrays.asList(3, 1, 2));
        numbers.sort(new BrowserPriorityComparator(1));
        assertEquals(Arrays.asList(1, 2, 3), numbers);
        BrowserPriorityComparator byKey = new BrowserPriorityComparator(2);
        assertEquals(0, byKey.compare(entry(null), entry(null)));
        // A null key sorts before any key, and two null keys are equal.
        assertEquals(-1, byKey.compare(entry(null), entry(1L)));
        assertEquals(1, byKey.compare(entry(1L), entry(null)));
        assertTrue(byKey.compare(entry(2L), entry(5L)) < 0);
    }

    @Test
    public void preHandlerRunsOnlyBeforeAndroidP() throws Exception {
        // The JVM's Thread has no getUncaughtExceptionPreHandler: the failed lookup is cached and nothing runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        PreHandlerExceptionHandler handler = new PreHandlerExceptionHandler();
        handler.K(null, new RuntimeException());
        assertNull(ReflectionHelpers.getField(handler, "_preHandler"));
        // At SDK 35 the handler stores itself as _preHandler.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        PreHandlerExceptionHandler modern = new PreHandlerExceptionHandler();
        modern.K(null, new RuntimeException());
        assertSame(modern, ReflectionHelpers.getField(modern, "_preHandler"));
    }
}
