/*
 * Tests the adapter's result plumbing: a dispatcher that delivers at most one result, runnables
 * and consumers that end a pending operation kept by tag in module.i_2, and connect and disconnect
 * bookkeeping in module.d and module.e. Each case uses dispatcher() to reset the shared got list
 * and register a pending "tag", so a test can check both what was delivered and whether the
 * operation was removed. The number passed to each runnable or consumer picks which behaviour it
 * runs.
 */
package com.polidea.multiplatformbleadapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.os.Looper;

import ble.AdapterErrorCode;
import events.EventCallback;
import handler.dispatch.OnceCallbackDispatcher;

import java.util.*;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BleAdapterTest {
    static final UUID SVC = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    final List<Object> got = new ArrayList<>();
    final BleModule module = new BleModule();
    final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");

    /**
     * Both callbacks write to got; the error callback records only the error code, so an error
     * shows up as an AdapterErrorCode value.
     */
    OnceCallbackDispatcher dispatcher() {
        got.clear();
        module.i_2.put("tag", "op");
        return new OnceCallbackDispatcher(got::add, e -> got.add(e.code), 0);
    }

    @Test
    public void dispatcherDeliversOnlyTheFirstResult() {
        OnceCallbackDispatcher direct = dispatcher();
        // deliverSuccess and deliverError deliver at once on the calling thread; only the first
        // call counts, so "a" is kept and the later error and "b" are dropped.
        direct.deliverSuccess("a");
        direct.deliverError(util.ErrorUtils.cancelled());
        direct.deliverSuccess("b");
        assertEquals(Arrays.asList("a"), got);
        OnceCallbackDispatcher posted = dispatcher();
        // onError and onSuccess post their work to the main looper, so got stays empty until it
        // idles, and after that only the first result, the cancel error, is recorded.
        posted.onError(util.ErrorUtils.cancelled());
        posted.onSuccess("late");
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(AdapterErrorCode.OperationCancelled), got);
        // Without a success callback the flag stays free.
        OnceCallbackDispatcher noSuccess = new OnceCallbackDispatcher(null, got::add, 1);
        noSuccess.onSuccess("x");
        // The error still goes through because the flag is unused, and this dispatcher's error
        // callback is got::add, so the null itself is stored.
        noSuccess.deliverError(null);
        // A success with a null error callback is still posted, so "ok" appears only after the
        // next idle.
        new OnceCallbackDispatcher(got::add, null, 1).onSuccess("ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(AdapterErrorCode.OperationCancelled, null, "ok"), got);
    }

    @Test
    public void runnablesFinishThePendingOperation() {
        Device found = new Device("AA:BB:CC:DD:EE:FF", "rec");
        // Emitting delivers the found device to the success callback and removes the pending tag.
        new EmitRunnable(module, dispatcher(), found, "tag", 1).run();
        assertEquals(Arrays.asList(found), got);
        assertTrue(module.i_2.isEmpty());
        OnceCallbackDispatcher unused = dispatcher();
        // A null module fails with NullPointerException before anything is delivered.
        assertThrows(NullPointerException.class, () -> new EmitRunnable(null, unused, found, "tag", 0).run());
        assertTrue(got.isEmpty());
        // Three different cancel paths must each deliver OperationCancelled and clear the pending
        // tag; got and the tag are reset before each one runs.
        List<j4.a_2> cancels = Arrays.asList(new ErrorCompletionRunnable(module, dispatcher(), "tag", 2),
                new ErrorRunnable(module, dispatcher(), "tag", 3), new DisconnectRunnable(module, new byte[]{1, 2}, dispatcher(), "tag"));
        for (j4.a_2 cancel : cancels) {
            got.clear();
            module.i_2.put("tag", "op");
            cancel.run();
            assertEquals(Arrays.asList(AdapterErrorCode.OperationCancelled), got);
            assertTrue(module.i_2.isEmpty());
        }
        // The byte-array DisconnectRunnable logs the bytes in Arrays.toString form.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("dispose :写入!!![1, 2]")));
        // A disposed connection: cancelled, forgotten, then reported disconnected.
        module.d.put("AA:BB:CC:DD:EE:FF", found);
        module.e.put("AA:BB:CC:DD:EE:FF", new e3.w_2(new i3.f(), null));
        // The event callback is also got::add, so the cancel code comes first and the DISCONNECTED
        // state follows it in the same list.
        new DisconnectRunnable(module, dispatcher(), new c3.g(device), (EventCallback) got::add).run();
        assertEquals(Arrays.asList(AdapterErrorCode.OperationCancelled, ConnectionState.DISCONNECTED), got);
        assertTrue(module.d.isEmpty() && module.e.isEmpty());
    }

    @Test
    public void consumersConvertResults() {
        // Number 3 maps a disconnection error to DeviceDisconnected and clears the tag.
        new ErrorConsumer(module, dispatcher(), "tag", 3).accept(new b3.e("AA:BB", new b3.a_2()));
        assertEquals(Arrays.asList(AdapterErrorCode.DeviceDisconnected), got);
        assertTrue(module.i_2.isEmpty());
        // Number 6 turns this state into a null result.
        new ErrorConsumer(module, dispatcher(), "tag", 6).accept(a3.o_2.d);
        assertEquals(Collections.singletonList(null), got);
        ErrorConsumer wrong = new ErrorConsumer(module, dispatcher(), "tag", 0);
        // Number 0 casts its input to an error type first, so a String fails before any delivery
        // and the tag stays registered.
        assertThrows(ClassCastException.class, () -> wrong.accept("not an error"));
        assertTrue(got.isEmpty() && module.i_2.containsKey("tag"));
        Characteristic characteristic = new Characteristic(new BluetoothGattCharacteristic(SVC, 0, 0));
        byte[] bytes = {7};
        // The read consumer delivers a new Characteristic that shares the same byte array, and it
        // also stores that array in the original.
        new ReadWriteConsumer(characteristic, dispatcher(), 0).accept(bytes);
        assertNotSame(characteristic, got.get(0));
        assertSame(bytes, ((Characteristic) got.get(0)).value);
        assertSame(bytes, characteristic.value);
        ReadWriteConsumer write = new ReadWriteConsumer(characteristic, dispatcher(), 1);
        // Number 1 expects a byte array, so any other input fails on the cast.
        assertThrows(ClassCastException.class, () -> write.accept("x"));
        // A TimeoutException becomes OperationTimedOut and ends the pending operation.
        new DeviceConnector(module, bytes, dispatcher(), "tag").accept(new TimeoutException());
        assertEquals(Arrays.asList(AdapterErrorCode.OperationTimedOut), got);
        assertTrue(module.i_2.isEmpty());
    }

    @Test
    public void connectSuccessRegistersTheDevice() {
        e3.w_2 connection = new e3.w_2(new i3.f(), null);
        List<Object> events = new ArrayList<>();
        // A connection delivered to the connector emits CONNECTED on the event callback, records
        // the device in module.d and the connection in module.e, and passes the device to the
        // success callback.
        new DeviceConnector(module, new c3.g(device), (EventCallback) events::add, dispatcher(), 0).accept(connection);
        assertEquals(Arrays.asList(ConnectionState.CONNECTED), events);
        Device registered = module.d.get("AA:BB:CC:DD:EE:FF");
        assertEquals("AA:BB:CC:DD:EE:FF", registered.id);
        assertSame(connection, module.e.get("AA:BB:CC:DD:EE:FF"));
        assertEquals(Arrays.asList(registered), got);
    }
}
