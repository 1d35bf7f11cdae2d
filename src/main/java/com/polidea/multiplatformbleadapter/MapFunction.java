/*
 * Applies one of six conversions selected by kind, using the single argument fixed at
 * construction. They name an adapter state, replace an operation result with a stored connection,
 * tie inner streams to a shared M_2, wrap a characteristic error, combine notification streams, or
 * build a request over a BluetoothGatt.
 */
package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.List;

import s4.M_2;
import s4.Q_2;

public final class MapFunction implements j4.d_2 {

    public final int kind;
    public final Object argument;

    public MapFunction(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 0:
                a3.o_2 state = (a3.o_2) o;
                ((BleModule) this.argument).getClass();
                // a3.o_2.c maps to "PoweredOn" and a3.o_2.d to "PoweredOff"; any other state,
                // including null, yields "Resetting".
                String result = "Resetting";
                if (state == a3.o_2.c) {
                    result = "PoweredOn";
                } else if (state == a3.o_2.d) {
                    result = "PoweredOff";
                }
                return result;
            case 1:
                Integer num = (Integer) o;
                // The Integer is cast and discarded, so the stored e3.w_2 is emitted in its place.
                // ConnectionFunction relies on this to emit the connection after its queued g3.h
                // operation.
                return (e3.w_2) this.argument;
            case 2:
                g4.g parent = (g4.g) o;
                M_2 shared = (M_2) this.argument;
                o4.c_2 consumer = new o4.c_2(shared, 2);
                parent.getClass();
                // DeviceConnector.f uses this to wrap every inner stream with the same shared M_2.
                return new s4.t_2(parent, consumer, 2);
            case 3:
                Throwable e = (Throwable) o;
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.argument;
                // The characteristic and the caught error go into b3.c_2 together with the
                // constant 3, and the result is wrapped in o4.c_2 with kind 0.
                b3.c_2 exception = new b3.c_2(characteristic, 3, e);
                return new o4.c_2(exception, 0);
            case 4:
                g4.g upstream = (g4.g) o;
                g4.g subject = (D4.d_2) this.argument;
                // Values from subject are cast to byte[]. They race the upstream-driven stream: the
                // first source to signal wins and the other is ignored, so notifications flow
                // until subject signals first.
                Q_2 values = subject.i(new MappingFunction(14));
                upstream.getClass();
                g4.g[] sources = new g4.g[]{values, new s4.t_2(upstream, subject, 5)};
                List sourceList = Arrays.asList(sources);
                app.core.ArgumentChecks.requireNonNull(sourceList, "sources is null");
                return new a3.p_2(sourceList, 3);
            default:
                // The Long is only cast; each tick builds a new request over the same
                // BluetoothGatt.
                Long tick = (Long) o;
                androidx.webkit.internal.b request = new androidx.webkit.internal.b((BluetoothGatt) this.argument, 4);
                return new t4.d_2(request, 3);
        }
    }
}
