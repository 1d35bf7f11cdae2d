/*
 * Checks, under Robolectric, how encoder classes add descriptor entries to the shared REGISTERED
 * collection when they are first touched. It also checks how EncoderRegistry picks an encoder for
 * a root object, and the rules kept by IntervalTimer, LoggingOptions and EventRecord.
 * registeredAfter measures how much that collection grows across one call, so each count assumes
 * the class's static setup runs during that call.
 */
package app.registry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    /**
     * Returns the growth of the shared REGISTERED collection across touch; for example, it gives 4
     * when touching a class adds four entries.
     */
    private static int registeredAfter(Runnable touch) {
        int before = androidx.collection.a_2.REGISTERED.size();
        touch.run();
        return androidx.collection.a_2.REGISTERED.size() - before;
    }

    /**
     * Each encoder class refuses a String value by throwing U1.b with this message; any other
     * outcome fails the test.
     */
    private static void assertUnsupported(Runnable encode) {
        try {
            encode.run();
            fail();
        } catch (U1.b e) {
            assertEquals("Couldn't find encoder for type java.lang.String", e.getMessage());
        }
    }

    @Test
    public void encoderClassesRegisterDescriptorsAndRefuseValues() throws Exception {
        // Reading instance runs the class's static setup, which adds four entries, one of them
        // pairing ProtoField with ProtoFieldValue(4, DEFAULT).
        assertEquals(4, registeredAfter(() -> assertNotNull(app.core.FourEntryRegistrar.instance)));
        assertTrue(androidx.collection.a_2.REGISTERED.contains(
                new SimpleImmutableEntry<>(app.core.ProtoField.class, new app.core.ProtoFieldValue(4, app.core.NumberEncoding.DEFAULT))));
        // Each class adds its own number of entries on first access: 6, 5 and 12 here, and the 5
        // from ThrowingRegistryJ include the BindingType entry checked next.
        assertEquals(6, registeredAfter(() -> assertNotNull(SextupleRegistrationStub.INSTANCE)));
        assertEquals(5, registeredAfter(() -> assertNotNull(ThrowingRegistryJ.INSTANCE)));
        assertTrue(androidx.collection.a_2.REGISTERED.contains(
                new SimpleImmutableEntry<>(BindingType.class, new Binding(6, RegistrationPolicy.DEFAULT))));
        assertEquals(12, registeredAfter(() -> assertNotNull(MessageEncoderBundle10.INSTANCE)));
        assertUnsupported(() -> app.core.FourEntryRegistrar.instance.encode("v", null));
        assertUnsupported(() -> SextupleRegistrationStub.INSTANCE.encode("v", null));
        assertUnsupported(() -> ThrowingRegistryJ.INSTANCE.handle("v", null));
        assertUnsupported(() -> MessageEncoderBundle10.INSTANCE.a("v", null));
    }

    @Test
    public void encoderRegistryEncodesRootThroughRegisteredEncoder() {
        // encoders starts empty and fallback maps RootMessage to DefaultEncoder.DEFAULT; with only
        // that fallback entry, encode fails with "No encoder for class".
        HashMap encoders = new HashMap(), fallback = new HashMap();
        fallback.put(RootMessage.class, DefaultEncoder.DEFAULT);
        EncoderRegistry registry = new EncoderRegistry(encoders, fallback, DefaultEncoder.DEFAULT);
        try {
            registry.encode(new RootMessage());
            fail();
        } catch (U1.b e) {
            assertEquals("No encoder for class app.registry.RootMessage", e.getMessage());
        }
        // a registers an encoder, returns the same registry for chaining and removes the class
        // from fallback; the encoder writes three bytes, and encode returns them.
        assertSame(registry, registry.a(RootMessage.class, (v, ctx) -> ((StreamEncoderContext) ctx).out.write(new byte[] {1, 2, 3})));
        assertTrue(fallback.isEmpty());
        assertArrayEquals(new byte[] {1, 2, 3}, registry.encode(new RootMessage()));
        // Replacing the encoder with MessageEncoderBundle0.INSTANCE makes encode fail with the
        // refusal message for RootMessage.
        registry.a(RootMessage.class, MessageEncoderBundle0.INSTANCE);
        try {
            registry.encode(new RootMessage());
            fail();
        } catch (U1.b e) {
            assertEquals("Couldn't find encoder for type app.registry.RootMessage", e.getMessage());
        }
    }

    @Test
    public void intervalTimerKeepsStatsAndResets() {
        IntervalTimer t = new IntervalTimer("tag");
        // close before start throws IllegalStateException with a hint to call start.
        try {
            t.close();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Did you forget to call start()?", e.getMessage());
        }
        t.start();
        // min and max follow the recorded values: 30 then 10 gives min 10 and max 30.
        t.record(30);
        t.record(10);
        assertEquals(10, t.minValue);
        assertEquals(30, t.maxValue);
        // Two seconds later, the next record restarts the stats, so count becomes 1 and max
        // becomes 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        t.record(20);
        assertEquals(1, t.count);
        assertEquals(20, t.maxValue);
        // 499 more records bring the total to 500, and count drops back to 0, so the stats reset
        // at 500 recordings.
        for (int i = 0; i < 499; i++) t.record(5);
        assertEquals(0, t.count);
        // After that reset, close throws again.
        try {
            t.close();
            fail();
        } catch (IllegalStateException expected) {
        }
        // The no-op timer accepts close and record without throwing and keeps count at 0.
        NoOpIntervalTimer.NO_OP.close();
        NoOpIntervalTimer.NO_OP.record(5);
        assertEquals(0, NoOpIntervalTimer.NO_OP.count);
    }

    @Test
    public void loggingOptionsAndEventRecord() {
        assertEquals(new LoggingOptions(), new LoggingOptions());
        // For the defaults, hashCode and toString give these fixed values.
        assertEquals(1269983555, new LoggingOptions().hashCode());
        assertEquals("MLKitLoggingOptions{libraryName=vision-common, enableFirelog=true, firelogEventType=1}", new LoggingOptions().toString());
        builders.EventRecordBuilder b = new builders.EventRecordBuilder();
        b.eventTimeMs = 5L;
        b.eventCode = 3;
        // EventRecord copies the fields set on the builder, and sessionId, which was never set,
        // stays null.
        EventRecord r = new EventRecord(b);
        assertEquals(Long.valueOf(5), r.eventTimeMs);
        assertEquals(Integer.valueOf(3), r.eventCode);
        assertNull(r.sessionId);
        // A String in logSource makes construction throw ClassCastException.
        b.logSource = "x";
        try {
            new EventRecord(b);
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
