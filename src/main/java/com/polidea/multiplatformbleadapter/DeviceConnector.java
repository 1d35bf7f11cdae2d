/*
 * Acts as both a consumer and a stream transformer. In accept, kind 0 handles a connection: it
 * maps the device, emits CONNECTED, records the device and the connection under its address on the
 * module and delivers success. The other kind handles a failed write: it logs the bytes, delivers
 * a converted BleError and passes the tag to module.i_2.b. f ignores kind and switches on the
 * ordinal of the a3.l_2 held in adapter to decide how the upstream is transformed.
 */
package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothGattCharacteristic;

import converters.ErrorConverter;
import handler.dispatch.OnceCallbackDispatcher;
import errors.BleError;
import events.EventCallback;
import mapping.DeviceMapper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import s4.M_2;
import s4.Y_2;
import s4.Z_2;

public final class DeviceConnector implements j4.c_2, g4.j_2 {

    /**
     * Only accept reads kind. 0 selects the connection path, and any other value, including the 1
     * set by the four-argument constructor, selects the write-error path.
     */
    public final int kind;
    public final Object adapter;
    public final Object value;
    public final Object callback;
    public final Object extra;

    /**
     * Fixes kind at 1, so instances built here always take the write-error branch of accept.
     */
    public DeviceConnector(BleModule adapter, byte[] value, OnceCallbackDispatcher callback, String tag) {
        this.kind = 1;
        this.adapter = adapter;
        this.value = value;
        this.callback = callback;
        this.extra = tag;
    }

    /**
     * The third argument is stored in extra and the fourth in callback. accept kind 0 then reads
     * extra as an EventCallback and callback as a OnceCallbackDispatcher, while f reads extra as
     * e3.e options and callback as the byte[] payload.
     */
    public DeviceConnector(Object adapter, Object value, Object callback, Object extra, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.value = value;
        this.extra = callback;
        this.callback = extra;
    }

    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0:
                e3.w_2 connection = (e3.w_2) o;
                BleModule module = (BleModule) this.adapter;
                DeviceMapper mapper = module.p;
                c3.g device = (c3.g) this.value;
                mapper.getClass();
                Device mappedDevice = DeviceMapper.map(device, connection);
                ConnectionState state = ConnectionState.CONNECTED;
                EventCallback stateCallback = (EventCallback) this.extra;
                // The steps run in this order: the state event, module.b, the two put calls keyed
                // by the device address, then success. The success callback therefore runs only
                // after both entries are stored.
                stateCallback.onEvent(state);
                module.b(mappedDevice);
                module.d.put(device.a.getAddress(), mappedDevice);
                module.e.put(device.a.getAddress(), connection);
                OnceCallbackDispatcher callbackDispatcher = (OnceCallbackDispatcher) this.callback;
                callbackDispatcher.deliverSuccess(mappedDevice);
                c3.i.e(6, null, "连接成功 !!!");
                break;
            default:
                Throwable error = (Throwable) o;
                BleModule errorModule = (BleModule) this.adapter;
                errorModule.getClass();
                // Arrays.toString renders the written bytes, so {1, 2} appears as "[1, 2]" and a
                // null value as "null".
                c3.i.e(6, null, "写入出错!!!" + Arrays.toString((byte[]) this.value) + "; error:" + error.getMessage());
                BleError bleError = ErrorConverter.toError(error);
                OnceCallbackDispatcher callbackDispatcher2 = (OnceCallbackDispatcher) this.callback;
                callbackDispatcher2.deliverError(bleError);
                // The tag goes to module.i_2.b only after the error has been delivered.
                errorModule.i_2.b((String) this.extra);
                break;
        }
    }

    @Override
    public g4.i f(g4.g upstream) {
        // The ordinal of adapter picks the path. Ordinal 1 returns the upstream unchanged; ordinal
        // 2 builds the shared pipeline; every other ordinal applies the plain setup to the upstream.
        int mode = ((a3.l_2) this.adapter).ordinal();
        switch (mode) {
            case 1:
                break;
            default: {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.value;
                e3.e options = (e3.e) this.extra;
                byte[] payload = (byte[]) this.callback;
                switch (mode) {
                    case 2: {
                        g4.g source;
                        // e3.u_2.a yields a g4.a_2. If that is also an m4.a_2, its b() supplies
                        // the stream directly; otherwise it is wrapped in a3.p_2 with kind 1.
                        g4.a_2 setup = e3.u_2.a(characteristic, options, payload);
                        if (setup instanceof m4.a_2) {
                            source = ((m4.a_2) setup).b();
                        } else {
                            source = new a3.p_2(setup, 1);
                        }
                        // The same AtomicReference is passed to both Y_2 and Z_2, so the two share
                        // one holder.
                        AtomicReference atomicReference = new AtomicReference();
                        Y_2 referenceHolder = new Y_2(atomicReference);
                        Z_2 combined = new Z_2(referenceHolder, source, atomicReference);
                        s4.c_2 wrapped = new s4.c_2(combined, 2);
                        M_2 shared = new M_2(wrapped);
                        // getClass throws NullPointerException here if the upstream is null,
                        // before any wrapper is built.
                        upstream.getClass();
                        s4.t_2 t = new s4.t_2(upstream, shared, 2);
                        // MapFunction kind 2 wraps each inner stream in an s4.t_2 with
                        // o4.c_2(shared, 2), so every inner stream is tied to the same M_2
                        // instance.
                        MapFunction mapFunction = new MapFunction(shared, 2);
                        return t.i(mapFunction);
                    }
                    default:
                        return e3.u_2.a(characteristic, options, payload).a(upstream);
                }
            }
        }
        return upstream;
    }
}
