/*
 * Tests the stream-building function objects (ConnectionFunction, MappingFunction, MapFunction,
 * ChainFunction, DeviceConnector) against a Robolectric GATT. The constructor number picks which
 * operation each object performs. The recording scheduler runs short delays inline, so collect
 * sees every result synchronously and a test can check which delays were asked for. The @Before
 * method builds a shared GATT, its callback, and a connection wired to that scheduler.
 */
package com.polidea.multiplatformbleadapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BleFunctionsTest {
    static final UUID SVC = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    BluetoothAdapter adapter;
    BluetoothGatt gatt;
    g3.j_2 data;
    e3.w_2 conn;
    final List<Long> delays = new ArrayList<>();
    // Runs scheduled work at once and records the delay.
    final g4.p_2 now = new g4.p_2() {
        @Override
        public void scheduleDirect(Runnable task, long delay, TimeUnit unit) {
            // Every requested delay is recorded in milliseconds; delays of one second or more are
            // never run, so timeouts stay pending instead of firing, as in the 1000 ms check
            // below.
            delays.add(unit.toMillis(delay));
            if (delay < 1000) task.run();
        }
    };

    // Items, then "done" or the error's class name.
    static List<Object> collect(Object source) {
        List<Object> out = new ArrayList<>();
        ((g4.i) source).m(new g4.k_2() {
            public void onNext(Object item) { out.add(item); }
            public void onError(Throwable e) { out.add(e.getClass().getSimpleName()); }
            public void onComplete() { out.add("done"); }
        });
        return out;
    }

    @Before
    public void device() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        e3.z_2 callback = new e3.z_2();
        gatt = ShadowBluetoothGatt.newInstance(device);
        shadowOf(gatt).setGattCallback(callback);
        // The operation queue's 5 second timeout uses the inline scheduler, so the timeout is
        // recorded but never fires.
        data = new g3.j_2(callback, gatt, new f3.b(), new g3.q(5, TimeUnit.SECONDS, now), now);
        conn = new e3.w_2(new i3.f(), data);
    }

    @Test
    public void gattOperationsRunThroughTheQueue() {
        // Each queued operation emits the connection once and then completes.
        assertEquals(Arrays.asList(conn, "done"), collect(new ConnectionFunction(185).apply(conn)));
        assertEquals(Arrays.asList(conn, "done"), collect(new MappingFunction(1).apply(conn)));
        // Discovery runs under the connection's scheduler.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(SVC, 0));
        // The service is added before discovery so it appears in the result, and the 1 second
        // timeout passed in is only recorded.
        List<Object> found = collect(new ChainFunction(new e3.B_2(new i3.f(), data), 2).apply(new g3.q(1, TimeUnit.SECONDS, null)));
        assertEquals(SVC, ((BluetoothGattService) ((a3.w_2) found.get(0)).a.get(0)).getUuid());
        assertTrue(delays.contains(1000L));
        // Number 5 maps a count to the discovered services; one service was added, so the list has
        // size 1.
        assertEquals(1, ((a3.w_2) collect(new MapFunction(gatt, 5).apply(3L)).get(0)).a.size());
    }

    @Test
    public void clientStateFollowsAdapterAndLocation() {
        shadowOf(adapter).setEnabled(true);
        // The same event sequence runs twice; with the flag true, the first state, READY, does not
        // appear in the output.
        for (boolean stopForSystem : new boolean[]{false, true}) {
            D4.d_2 adapterStates = new D4.d_2();
            D4.d_2 location = new D4.d_2();
            List<Object> out = collect(new ChainFunction(new j3.j_2(new j3.AdapterWrapper(adapter), adapterStates, location), 8).apply(stopForSystem));
            // Repeated equal values are folded: true, true gives READY once, false gives
            // LOCATION_SERVICES_NOT_ENABLED, the adapter-off state gives BLUETOOTH_NOT_ENABLED,
            // and the final location true adds nothing while the adapter is off.
            location.onNext(true);
            location.onNext(true);
            location.onNext(false);
            adapterStates.onNext(a3.o_2.d);
            location.onNext(true);
            List<Object> all = Arrays.asList(a3.q.READY, a3.q.LOCATION_SERVICES_NOT_ENABLED, a3.q.BLUETOOTH_NOT_ENABLED);
            assertEquals(stopForSystem ? all.subList(1, 3) : all, out);
        }
        // With no adapter, the client reports BLUETOOTH_NOT_ENABLED at once.
        j3.j_2 noAdapter = new j3.j_2(new j3.AdapterWrapper(null), new D4.d_2(), new D4.d_2());
        assertEquals(Arrays.asList(a3.q.BLUETOOTH_NOT_ENABLED), collect(new ChainFunction(noAdapter, 8).apply(false)));
    }

    @Test
    public void notificationSetupWritesTheDescriptor() {
        BluetoothGattService service = new BluetoothGattService(SVC, 0);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(SVC, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(e3.u_2.CCC, 0);
        ch.addDescriptor(ccc);
        service.addCharacteristic(ch);
        byte[] on = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        g4.g up = new s4.P_2("n");
        // In COMPAT mode the upstream is returned unchanged and the descriptor is not written.
        assertSame(up, new DeviceConnector(a3.l_2.COMPAT, ch, new e3.e(gatt), on, 0).f(up));
        assertNull(ccc.getValue());
        // Shared setup: the write runs once the notification stream is subscribed.
        List<Object> inner = collect(new DeviceConnector(a3.l_2.QUICK_SETUP, ch, new e3.e(gatt), on, 0).f(new s4.P_2(up)));
        // Building the shared stream writes nothing; the descriptor gets its value only when the
        // inner stream is collected.
        assertNull(ccc.getValue());
        assertEquals(Arrays.asList("n", "done"), collect(inner.get(0)));
        assertArrayEquals(on, ccc.getValue());
        ccc.setValue(null);
        // DEFAULT mode writes the enable value when the stream is collected and passes the
        // notification items through.
        assertEquals(Arrays.asList("n", "done"), collect(new DeviceConnector(a3.l_2.DEFAULT, ch, new e3.e(gatt), on, 0).f(up)));
        assertArrayEquals(on, ccc.getValue());
    }

    @Test
    public void streamFunctions() {
        D4.d_2 subject = new D4.d_2();
        D4.d_2 upstream = new D4.d_2();
        // Number 4 passes upstream items until the other source emits: byte 1 is passed, byte 2
        // completes the stream, and byte 3 is ignored, giving an item and "done".
        List<Object> out = collect(new MapFunction(subject, 4).apply(upstream));
        upstream.onNext(new byte[]{1});
        subject.onNext(new byte[]{2});
        upstream.onNext(new byte[]{3});
        assertEquals(2, out.size());
        assertEquals("done", out.get(1));
        assertEquals(Arrays.asList("v", "done"), collect(new MapFunction(new s4.M_2(g4.g.f(new b3.f("x"))), 2).apply(new s4.P_2("v"))));
        // Number 3 turns the exception into an error of class c_2.
        assertEquals(Arrays.asList("c_2"), collect(new MapFunction(new BluetoothGattCharacteristic(SVC, 0, 0), 3).apply(new RuntimeException())));
        // Delay on the configured scheduler.
        timing.TimingSettings timing = new timing.TimingSettings();
        timing.schedulers = new h3.o_2(now, null, null);
        timing.millis = 250;
        // A delay of 250 ms is below one second, so the inline scheduler runs it and the item
        // arrives at once.
        assertEquals(Arrays.asList("d", "done"), collect(new ChainFunction(timing, 4).apply(new s4.P_2("d"))));
        assertTrue(delays.contains(250L));
        // Two composed copies, merged.
        config.ConfigurationHolder holder = new config.ConfigurationHolder();
        holder.settings = new h3.o_2(now, g -> new s4.P_2("a"), g -> new s4.P_2("b"));
        // The two transformer outputs are merged in order, "a" then "b", then completion.
        assertEquals(Arrays.asList("a", "b", "done"), collect(new ChainFunction(holder, 6).apply(new s4.P_2("x"))));
        app.speech.TranslateHolder translate = new app.speech.TranslateHolder(0);
        translate.transformer = (g4.j_2) g -> new s4.P_2("t");
        // The upstream never emits, so the only output is from the transformer.
        assertEquals(Arrays.asList("t", "done"), collect(new ChainFunction(translate, 5).apply(new s4.J_2() {
            public void m(g4.k_2 o) { }
        })));
        // A null holder with number 7 emits BLUETOOTH_NOT_ENABLED and completes.
        assertEquals(Arrays.asList(a3.q.BLUETOOTH_NOT_ENABLED, "done"), collect(new ChainFunction(null, 7).apply(null)));
    }

    @Test
    public void valueFunctions() {
        assertSame(conn, new ChainFunction(conn, 0).apply(true));
        b3.e disconnected = (b3.e) new ChainFunction("AA:BB", 1).apply(true);
        assertTrue(disconnected.getCause() instanceof b3.a_2);
        g3.f holder = new g3.f();
        holder.a = "x";
        assertEquals("x", new ChainFunction(holder, 3).apply(new a3.v_2()));
        MapFunction names = new MapFunction(new BleModule(), 0);
        // Number 0 maps adapter states to names, and a null state gives "Resetting".
        assertEquals(Arrays.asList("PoweredOn", "PoweredOff", "Resetting"), Arrays.asList(names.apply(a3.o_2.c), names.apply(a3.o_2.d), names.apply(null)));
        assertSame(conn, new MapFunction(conn, 1).apply(5));
        Object same = new s4.P_2(1);
        assertSame(same, new MappingFunction(0).apply(same));
        assertEquals("IdentityFunction", new MappingFunction(15).toString());
        assertEquals(Arrays.asList("k_2"), collect(new MappingFunction(5).apply(new b3.k_2("x"))));
        // Number 3 gives false for this adapter state.
        assertEquals(false, new MappingFunction(3).apply(a3.o_2.d));
        assertEquals("b", new MappingFunction(11).apply(new j3.b("b")));
        assertEquals(Arrays.asList(1), ((a3.w_2) new MappingFunction(6).apply(Arrays.asList(1))).a);
        assertEquals(Arrays.asList("s", "done"), collect(new MappingFunction(7).apply(new s4.P_2("s"))));
        h3.g scan = new h3.g(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"), -40, 9L, new k3.d_2(), null, new k3.a_2());
        assertEquals("AA:BB:CC:DD:EE:FF", new MappingFunction(8).apply(scan));
        h3.g lost = (h3.g) new MappingFunction(10).apply(scan);
        // Number 10 copies the scan result with callback type MATCH_LOST, keeping the rssi, the
        // timestamp and the field f.
        assertEquals(Arrays.asList(k3.b.CALLBACK_TYPE_MATCH_LOST, -40, 9L, scan.f), Arrays.asList(lost.e, lost.b, lost.c, lost.f));
        // Number 12 is true only for 0.
        assertEquals(Arrays.asList(true, false), Arrays.asList(new MappingFunction(12).apply(0L), new MappingFunction(12).apply(1L)));
        assertNull(new MappingFunction(14).apply(null));
        // Number 14 passes null through but casts any other value, so a String fails.
        assertThrows(ClassCastException.class, () -> new MappingFunction(14).apply("no"));
        // Completion and no-op actions.
        BleModule module = new BleModule();
        module.i_2.put("tag", "op");
        // The completion runnable removes the pending tag.
        new CompletionRunnable(module, "tag", 9).run();
        assertTrue(module.i_2.isEmpty());
        new EmptyRunnable().run();
        assertTrue(collect(new EmptyObservable()).isEmpty());
    }
}
