/*
 * Holds a cancellation step for one of two operations, chosen by the constructor used. The
 * byte-array constructor (kind 0) logs the bytes being written, delivers a cancelled BleError and
 * passes the tag to module.i_2.b. The device constructor (kind 1) delivers the cancelled error,
 * runs module.o on the device and emits DISCONNECTED to the event callback.
 */
package com.polidea.multiplatformbleadapter;

import java.util.Arrays;

import handler.dispatch.OnceCallbackDispatcher;
import errors.BleError;
import events.EventCallback;

import util.ErrorUtils;

public final class DisconnectRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule module;
    public final OnceCallbackDispatcher callback;
    public final Object value;
    public final Object extra;

    public DisconnectRunnable(BleModule module, byte[] value, OnceCallbackDispatcher callbackDispatcher, String extra) {
        this.kind = 0;
        this.module = module;
        this.value = value;
        this.callback = callbackDispatcher;
        this.extra = extra;
    }

    public DisconnectRunnable(BleModule module, OnceCallbackDispatcher callback, c3.g value, EventCallback extra) {
        this.kind = 1;
        this.module = module;
        this.callback = callback;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleModule module = this.module;
                // getClass throws NullPointerException on a null module before anything is logged
                // or delivered.
                module.getClass();
                c3.i.e(6, null, "dispose :写入!!!" + Arrays.toString((byte[]) this.value));
                BleError bleError = ErrorUtils.cancelled();
                callback.deliverError(bleError);
                // The tag is passed on only after the error has been delivered; if deliverError
                // throws, i_2.b is not called.
                module.i_2.b((String) this.extra);
                break;
            default:
                BleModule module2 = this.module;
                module2.getClass();
                // The cancellation error goes out first. Then module.o runs on the device, and
                // only after that is DISCONNECTED emitted.
                BleError bleError2 = ErrorUtils.cancelled();
                callback.deliverError(bleError2);
                module2.o((c3.g) this.value);
                ConnectionState state = ConnectionState.DISCONNECTED;
                ((EventCallback) this.extra).onEvent(state);
                break;
        }
    }
}
