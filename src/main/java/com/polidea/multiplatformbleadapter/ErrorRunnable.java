package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;
import errors.BleError;

import util.ErrorUtils;

/**
 * Runnable that fails a pending operation with a cancellation error and then passes the tag to
 * i_2.b. Every kind runs the same steps.
 */
public final class ErrorRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule adapter;
    public final OnceCallbackDispatcher callback;
    public final String message;

    /**
     * kind only selects a branch; all branches behave the same, so any int is accepted.
     */
    public ErrorRunnable(BleModule adapter, OnceCallbackDispatcher callback, String message, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleModule adapterVar = adapter;
                // getClass throws NullPointerException at once if adapter is null, before the
                // error is delivered.
                adapterVar.getClass();
                BleError bleError = ErrorUtils.cancelled();
                // The error is delivered before i_2.b, so the callback sees the cancellation even
                // if i_2.b throws.
                callback.deliverError(bleError);
                adapterVar.i_2.b(message);
                break;
            case 1:
                BleModule adapterVar2 = adapter;
                adapterVar2.getClass();
                BleError bleError2 = ErrorUtils.cancelled();
                callback.deliverError(bleError2);
                adapterVar2.i_2.b(message);
                break;
            case 2:
                BleModule adapterVar3 = adapter;
                adapterVar3.getClass();
                BleError bleError3 = ErrorUtils.cancelled();
                callback.deliverError(bleError3);
                adapterVar3.i_2.b(message);
                break;
            case 3:
                BleModule adapterVar4 = adapter;
                adapterVar4.getClass();
                BleError bleError4 = ErrorUtils.cancelled();
                callback.deliverError(bleError4);
                adapterVar4.i_2.b(message);
                break;
            default:
                BleModule adapterVar5 = adapter;
                adapterVar5.getClass();
                BleError bleError5 = ErrorUtils.cancelled();
                callback.deliverError(bleError5);
                adapterVar5.i_2.b(message);
                break;
        }
    }
}
