/*
 * Cancels an operation when run. Every kind first checks module with getClass, then delivers
 * ErrorUtils.cancelled to the stored callback and finally passes the tag to module.i_2.b.
 */
package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;
import errors.BleError;

import util.ErrorUtils;

public final class ErrorRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule module;
    public final OnceCallbackDispatcher callback;
    public final String tag;

    public ErrorRunnable(BleModule module, OnceCallbackDispatcher callback, String tag, int kind) {
        this.kind = kind;
        this.module = module;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 and default share the same steps, so any int, such as 4 or -1, behaves like
        // 0.
        switch (this.kind) {
            case 0:
                BleModule module = this.module;
                // getClass throws NullPointerException at once if module is null, before the
                // error is delivered.
                module.getClass();
                BleError bleError = ErrorUtils.cancelled();
                callback.deliverError(bleError);
                module.i_2.b(tag);
                break;
            case 1:
                BleModule module2 = this.module;
                // Each branch repeats the null check, so a null module fails before the callback
                // is answered. ErrorCompletionRunnable, by contrast, delivers first.
                module2.getClass();
                BleError bleError2 = ErrorUtils.cancelled();
                callback.deliverError(bleError2);
                // The tag is passed on only after deliverError returns; if it throws, i_2.b is not
                // called.
                module2.i_2.b(tag);
                break;
            case 2:
                BleModule module3 = this.module;
                module3.getClass();
                BleError bleError3 = ErrorUtils.cancelled();
                callback.deliverError(bleError3);
                module3.i_2.b(tag);
                break;
            case 3:
                BleModule module4 = this.module;
                module4.getClass();
                BleError bleError4 = ErrorUtils.cancelled();
                callback.deliverError(bleError4);
                module4.i_2.b(tag);
                break;
            default:
                BleModule module5 = this.module;
                module5.getClass();
                BleError bleError5 = ErrorUtils.cancelled();
                callback.deliverError(bleError5);
                module5.i_2.b(tag);
                break;
        }
    }
}
