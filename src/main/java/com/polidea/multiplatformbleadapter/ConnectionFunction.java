/*
 * Turns an e3.w_2 connection into a stream that queues a g3.h operation, built from the
 * connection's GATT data and the stored mtu, and then emits the connection itself.
 */
package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothGatt;

import e3.z_2;

import s4.A_2;

public final class ConnectionFunction implements j4.d_2 {

    public final int mtu;

    public ConnectionFunction(int mtu) {
        this.mtu = mtu;
    }

    @Override
    public final Object apply(Object o) {
        e3.w_2 wrapper = (e3.w_2) o;
        g3.j_2 connectionData = wrapper.d;
        BluetoothGatt gatt = connectionData.b;
        g3.q timeout = connectionData.d;
        z_2 gattCallback = connectionData.a;
        // mtu is passed straight to g3.h as its last argument and has no other effect here.
        g3.h operation = new g3.h(gattCallback, gatt, timeout, this.mtu);
        // The operation is queued on wrapper.a through i3.f.b. MapFunction kind 1 then discards
        // the Integer result and returns the wrapper.
        g4.g queued = ((i3.f) wrapper.a).b(operation);
        A_2 connection = new A_2(queued);
        MapFunction function = new MapFunction(wrapper, 1);
        return new t4.h(connection, function, 1).f();
    }
}
