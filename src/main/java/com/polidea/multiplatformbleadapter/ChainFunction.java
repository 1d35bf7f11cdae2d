/*
 * Applies one of nine conversions chosen by kind, each combining the incoming value with the
 * single argument fixed at construction. Several kinds only cast their input and return or build
 * something from argument, such as a queued g3.b operation wrapped in A_2. The default kind
 * assembles an adapter-readiness stream. It seeds the stream with whether the BluetoothAdapter is
 * enabled, then chains a kind-7 ChainFunction that turns each adapter state into a readiness
 * value, using MappingFunction kind 13 for location states.
 */
package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import config.ConfigurationHolder;

import e3.B_2;
import e3.z_2;

import java.util.concurrent.TimeUnit;

import s4.A_2;
import s4.J_2;
import s4.P_2;

import app.speech.TranslateHolder;
import timing.TimingSettings;

public final class ChainFunction implements j4.d_2 {

    /**
     * Values 0 to 7 have their own cases in apply, and any other value, such as 8, takes the
     * default branch.
     */
    public final int kind;
    public final Object argument;

    public ChainFunction(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) o;
                e3.w_2 connection = (e3.w_2) this.argument;
                return connection;
            case 1:
                Boolean isLocationGranted = (Boolean) o;
                // The Boolean is not consulted; argument must be the MAC string, which is combined
                // with a fresh b3.a_2 into the returned b3.e.
                b3.a_2 cause = new b3.a_2();
                String mac = (String) this.argument;
                return new b3.e(mac, cause);
            case 2:
                g3.q timeout = (g3.q) o;
                B_2 operations = (B_2) this.argument;

                g3.j_2 connectionData = operations.c;
                long duration = timeout.a;
                g4.p_2 scheduler = connectionData.e;
                TimeUnit unit = timeout.b;
                // Only duration and unit come from the input timeout; the scheduler is taken from
                // connectionData.e.
                g3.q scheduledTimeout = new g3.q(duration, unit, scheduler);
                z_2 gattCallback = connectionData.a;
                BluetoothGatt gatt = connectionData.b;
                f3.b output = connectionData.c;
                g3.b operation = new g3.b(gattCallback, gatt, output, scheduledTimeout);

                i3.f queue = (i3.f) operations.a;
                // The operation is handed to operations.a through i3.f.b, and the resulting stream
                // is wrapped in A_2 as the return value.
                g4.g queued = queue.b(operation);

                return new A_2(queued);
            case 3:
                a3.v_2 descriptor = (a3.v_2) o;
                // The descriptor is only cast; the value returned is field a of the g3.f held in
                // argument.
                return ((g3.f) this.argument).a;
            case 4:
                g4.g otherStream = (g4.g) o;
                TimingSettings timingSettings = (TimingSettings) this.argument;
                h3.o_2 schedulerHolder = (h3.o_2) timingSettings.schedulers;
                // millis is passed with TimeUnit.MILLISECONDS, so a value of 250 goes out as 250
                // milliseconds, together with the holder's a scheduler.
                return otherStream.e(timingSettings.millis, TimeUnit.MILLISECONDS, schedulerHolder.a);
            case 5:
                J_2 joined = (J_2) o;
                TranslateHolder translateHolder = (TranslateHolder) this.argument;
                return joined.d((g4.j_2) translateHolder.transformer);
            case 6:
                g4.g g1 = (g4.g) o;
                ConfigurationHolder configuration = (ConfigurationHolder) this.argument;
                // Both inner calls use the same stream g1, once with settings.b and once with
                // settings.c, and g4.g.j combines the two results.
                return g4.g.j(g1.d(((h3.o_2) configuration.settings).b), g1.d(((h3.o_2) configuration.settings).c));
            case 7:
                a3.o_2 state = (a3.o_2) o;
                g4.g stateObservable;
                // Any state other than a3.o_2.c, which MapFunction kind 0 reports as PoweredOn,
                // yields a single BLUETOOTH_NOT_ENABLED item; a3.o_2.d, for example, goes this
                // way.
                boolean isNotOn = state != a3.o_2.c;
                if (isNotOn) {
                    a3.q notEnabled = a3.q.BLUETOOTH_NOT_ENABLED;
                    app.core.ArgumentChecks.requireNonNull(notEnabled, "item is null");
                    stateObservable = new P_2(notEnabled);
                } else {
                    MappingFunction readiness = new MappingFunction(13);
                    g4.g locationStates = (g4.g) this.argument;
                    // With the adapter on, each location status becomes a readiness value: true
                    // gives READY and false gives LOCATION_SERVICES_NOT_ENABLED.
                    stateObservable = locationStates.i(readiness);
                }
                return stateObservable;
            default:
                Boolean permissionInitiallyGranted = (Boolean) o;
                j3.j_2 stateSources = (j3.j_2) this.argument;
                BluetoothAdapter bluetoothAdapter = stateSources.a.a;
                // A null adapter counts as not enabled, so the seed state is a3.o_2.d, the same as
                // for an adapter that is present but off.
                boolean isEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
                a3.o_2 adapterState = isEnabled ? a3.o_2.c : a3.o_2.d;
                g4.g withInitialState = stateSources.b.k(adapterState);
                g4.g locationStates = stateSources.c;
                // Every adapter state, starting with the seed, is mapped through a kind-7
                // ChainFunction over the same location-state stream.
                g4.g combination = withInitialState.n(new ChainFunction(locationStates, 7));
                s4.r_2 states = new s4.r_2(combination, 0);
                // Unboxing throws NullPointerException on null input. A true value adds an s4.r_2
                // layer with kind 2 over the kind-0 layer, and a false value returns only the
                // kind-0 layer.
                if (permissionInitiallyGranted) {
                    states = new s4.r_2(states, 2);
                }
                return states;
        }
    }
}
