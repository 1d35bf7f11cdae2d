/*
 * Robolectric unit tests for the core helpers: dependency-graph sorting, the component locator's
 * lookups, coroutine launch, argument checks and a parcel round trip of the settings parcelable.
 * Each test calls the helper directly and checks its result or the exact exception and message.
 */
package app.core;

import static org.junit.Assert.*;

import android.os.Parcel;

import componentgraph.Component;
import componentgraph.Dependency;
import componentgraph.DependencyCycleException;

import java.util.*;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreAlgorithmsTest {

    /**
     * Builds a component that provides one class and has a Dependency(class, 1, 0) for each listed
     * class.
     */
    private static Component comp(Class provided, int kind, Class... needs) {
        Set deps = new HashSet();
        for (Class c : needs) deps.add(new Dependency(c, 1, 0));
        return new Component(new HashSet(Collections.singleton(provided)), deps, kind);
    }

    @Test
    public void topologicalSortAcceptsDagAndReportsDuplicatesAndCycles() {
        // String needs Integer and Integer is provided, so this sort must finish without throwing.
        DependencyGraphSorter.topologicalSort(new ArrayList(Arrays.asList(comp(String.class, 0, Integer.class), comp(Integer.class, 0))));
        try {
            // Two components that both provide String must be rejected with the exact duplicate
            // message.
            DependencyGraphSorter.topologicalSort(new ArrayList(Arrays.asList(comp(String.class, 0), comp(String.class, 0))));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Multiple components provide class java.lang.String.", e.getMessage());
        }
        Component a = comp(String.class, 0, Integer.class), b = comp(Integer.class, 0, String.class);
        try {
            // String and Integer need each other, and the Long component depends on that cycle;
            // the message must name both cycle members.
            DependencyGraphSorter.topologicalSort(new ArrayList(Arrays.asList(a, b, comp(Long.class, 0, String.class))));
            fail();
        } catch (DependencyCycleException e) {
            assertTrue(e.getMessage().startsWith("Dependency cycle detected: ["));
            assertTrue(e.getMessage().contains(a.toString()) && e.getMessage().contains(b.toString()));
        }
    }

    @Test
    public void componentLocatorAnswersThroughProviders() {
        ComponentLocator locator = new ComponentLocator() {
            // Only String has a provider, so get returns null for any other class, while the set
            // lookup returns a singleton of the requested class.
            public providers.ValueProvider findProvider(Class c) { return c == String.class ? () -> "s" : null; }
            public providers.ValueProvider findSetProvider(Class c) { return () -> Collections.singleton(c); }
        };
        assertEquals("s", locator.get(String.class));
        assertNull(locator.get(Long.class));
        assertEquals(Collections.singleton(Long.class), locator.getAllOf(Long.class));
    }

    static class Recorder implements coroutines.Resumable {
        Object result;
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object r) { result = r; }
    }

    @Test
    public void coroutineLauncherRunsBlockAndReportsStartFailure() {
        Recorder receiver = new Recorder(), completion = new Recorder();
        // The block's return value depends on its receiver, so the completion result shows the
        // receiver was passed through.
        CoroutineLauncher.launchCoroutine((r, c) -> r == receiver ? "ran" : "wrong receiver", receiver, completion);
        assertEquals("ran", completion.result);
        try {
            CoroutineLauncher.launchCoroutine(null, receiver, completion);
            fail();
        } catch (NullPointerException e) {
            // A null block throws NullPointerException, and the same exception object must also
            // reach the completion as a failure result.
            assertSame(e, ((kotlin.Result.Failure) completion.result).exception);
        }
    }

    @Test
    public void argumentChecks() {
        ArgumentChecks.requireNonNull("x", "m");
        try {
            ArgumentChecks.requireNonNull(null, "m");
            fail();
        } catch (NullPointerException e) {
            assertEquals("m", e.getMessage());
        }
    }

    @Test
    public void parcelableSettingsRoundTrip() {
        ParcelableSettings s = new ParcelableSettings();
        s.clientInfo = new ClientInfo();
        s.packageName = "com.example";
        s.featureList = new FeatureEntry[] {new FeatureEntry(), null};
        s.scopes = new String[] {"a", "b"};
        s.permissions = new PermissionEntry[0];
        Parcel p = Parcel.obtain();
        // A leading int moves the parcelable to offset 4, so the header and size checks below read
        // from where writing started.
        p.writeInt(7);
        s.writeToParcel(p, 0);
        int end = p.dataPosition();
        p.setDataPosition(4);
        assertEquals(0xFFFF0000 | 20293, p.readInt());
        // The size is the end position minus 12 bytes: the leading int, the header int and this
        // size int.
        assertEquals(end - 12, p.readInt());
        p.setDataPosition(4);
        ParcelableSettings r = ParcelableSettings.CREATOR.createFromParcel(p);
        assertEquals(end, p.dataPosition());
        assertNotNull(r.clientInfo);
        assertEquals("com.example", r.packageName);
        // Fields that were never set come back null, and the null feature entry also stays null.
        assertNull(r.label);
        assertNull(r.extras);
        assertEquals(2, r.featureList.length);
        assertNotNull(r.featureList[0]);
        assertNull(r.featureList[1]);
        assertArrayEquals(new String[] {"a", "b"}, r.scopes);
        assertEquals(0, r.permissions.length);
        p.recycle();
    }
}
