/*
 * Provides conversions that take no stored argument, selected by kind. They pass streams through,
 * queue a connection operation, turn error objects into error streams, extract fields from state
 * and discovery outputs, rebuild scan results with a different callback type and map location
 * status to readiness. Kind 15 and any other unmatched value return the input unchanged, and
 * toString gives a custom name only for kind 15.
 */
package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import lambda.IndexedLambda;

public final class MappingFunction implements j4.d_2 {

    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 0:
                g4.g stateChanges = (g4.g) o;
                return stateChanges;
            case 1:
                e3.w_2 connection = (e3.w_2) o;
                IndexedLambda indexedLambda = new IndexedLambda(8);
                connection.getClass();
                // The e3.v_2 operation is queued on connection.a through i3.f.b. ChainFunction
                // kind 0 then replaces each Boolean result with the same connection.
                e3.v_2 operation = new e3.v_2(connection, indexedLambda);
                i3.f queue = (i3.f) connection.a;
                g4.g queued = queue.b(operation);
                ChainFunction chainFunction = new ChainFunction(connection, 0);
                return queued.i(chainFunction);
            case 2:
                b3.f error = (b3.f) o;
                // The error becomes a stream through g4.g.f, as in kind 5.
                return g4.g.f(error);
            case 3:
                a3.o_2 adapterState = (a3.o_2) o;
                return adapterState.a;
            case 4:
                j3.b serviceDiscoveryOutput = (j3.b) o;
                return serviceDiscoveryOutput.b;
            case 5:
                b3.k_2 error2 = (b3.k_2) o;
                return g4.g.f(error2);
            case 6:
                List services = (List) o;
                return new a3.w_2(services);
            case 7:
                g4.g stateChangeStateMachine = (g4.g) o;
                return new s4.r_2(stateChangeStateMachine, 3);
            case 8:
                h3.g scannedPeripheral = (h3.g) o;
                return scannedPeripheral.a.getAddress();
            case 9:
                h3.g scannedPeripheral1 = (h3.g) o;
                BluetoothDevice device = scannedPeripheral1.a;
                k3.b callbackType = k3.b.CALLBACK_TYPE_FIRST_MATCH;
                k3.d_2 scanSettings = scannedPeripheral1.d;
                k3.a_2 scanRecord = scannedPeripheral1.f;
                int rssi = scannedPeripheral1.b;
                long timestampNanos = scannedPeripheral1.c;
                // Every field is copied except the callback type, which is forced to
                // CALLBACK_TYPE_FIRST_MATCH; kind 10 does the same with CALLBACK_TYPE_MATCH_LOST.
                h3.g firstMatch = new h3.g(device, rssi, timestampNanos, scanSettings, callbackType, scanRecord);
                return firstMatch;
            case 10:
                h3.g scannedPeripheral3 = (h3.g) o;
                BluetoothDevice device1 = scannedPeripheral3.a;
                k3.b callbackType1 = k3.b.CALLBACK_TYPE_MATCH_LOST;
                k3.d_2 scanSettings1 = scannedPeripheral3.d;
                k3.a_2 scanRecord1 = scannedPeripheral3.f;
                int rssi1 = scannedPeripheral3.b;
                long timestampNanos1 = scannedPeripheral3.c;
                h3.g matchLost = new h3.g(device1, rssi1, timestampNanos1, scanSettings1, callbackType1, scanRecord1);
                return matchLost;
            case 11:
                j3.b serviceDiscoveryOutput1 = (j3.b) o;
                return serviceDiscoveryOutput1.b;
            case 12:
                Long timeout = (Long) o;
                // Unboxing throws NullPointerException on null. 0 yields true, and any other
                // value, such as 500, yields false.
                return timeout == 0L;
            case 13:
                Boolean locationServicesStatus = (Boolean) o;
                a3.q readiness = a3.q.READY;
                // Unboxing throws on a null status. true keeps READY, and false gives
                // LOCATION_SERVICES_NOT_ENABLED.
                if (!locationServicesStatus) {
                    readiness = a3.q.LOCATION_SERVICES_NOT_ENABLED;
                }
                return readiness;
            case 14:
                // Class.cast lets null through and throws ClassCastException for any value that is
                // not a byte[], so a wrongly typed item fails here.
                return byte[].class.cast(o);
            default:
                // Kind 15 lands here, which matches the IdentityFunction name that toString
                // reports for it.
                return o;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 15:
                // Only kind 15 gets a custom name; every other kind uses Object's default
                // toString.
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }
}
