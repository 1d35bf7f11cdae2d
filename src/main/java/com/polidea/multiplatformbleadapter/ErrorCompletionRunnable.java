/*
 * When run, cancels an operation by delivering ErrorUtils.cancelled to the stored callback and
 * then passing the tag to module.i_2.b. Every kind branch performs those two steps in that order.
 */
package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;
import errors.BleError;

import util.ErrorUtils;

public final class ErrorCompletionRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule module;
    public final OnceCallbackDispatcher callback;
    public final String tag;

    public ErrorCompletionRunnable(BleModule module, OnceCallbackDispatcher callback, String tag, int kind) {
        this.kind = kind;
        this.module = module;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // No getClass check comes before delivery here. A null module therefore shows up only at
        // module.i_2, after the cancelled error has already reached the callback. A null callback
        // instead throws before the module is touched.
        switch (this.kind) {
            case 0:
                BleError bleError = ErrorUtils.cancelled();
                OnceCallbackDispatcher onceCallbackDispatcher = this.callback;
                onceCallbackDispatcher.deliverError(bleError);
                module.i_2.b(this.tag);
                break;
            case 1:
                BleError bleError2 = ErrorUtils.cancelled();
                OnceCallbackDispatcher onceCallbackDispatcher2 = this.callback;
                onceCallbackDispatcher2.deliverError(bleError2);
                module.i_2.b(this.tag);
                break;
            case 2:
                BleError bleError3 = ErrorUtils.cancelled();
                OnceCallbackDispatcher onceCallbackDispatcher3 = this.callback;
                onceCallbackDispatcher3.deliverError(bleError3);
                module.i_2.b(this.tag);
                break;
            default:
                BleError bleError4 = ErrorUtils.cancelled();
                OnceCallbackDispatcher onceCallbackDispatcher4 = this.callback;
                onceCallbackDispatcher4.deliverError(bleError4);
                module.i_2.b(this.tag);
                break;
        }
    }
}
