/*
 * When run, delivers a stored Device as the success result, then hands the tag to module.i_2.b.
 * Both kind branches perform these same steps in the same order.
 */
package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;

public final class EmitRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule module;
    public final OnceCallbackDispatcher callback;
    public final Device result;
    public final String tag;

    public EmitRunnable(BleModule module, OnceCallbackDispatcher callback, Device result, String tag, int kind) {
        this.kind = kind;
        this.module = module;
        this.callback = callback;
        this.result = result;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleModule module = this.module;
                // getClass throws NullPointerException if module is null, before anything is
                // delivered.
                module.getClass();
                OnceCallbackDispatcher onceCallbackDispatcher = this.callback;
                // Success is delivered before the tag is passed on, so an exception thrown by
                // deliverSuccess leaves i_2.b uncalled.
                onceCallbackDispatcher.deliverSuccess(this.result);
                module.i_2.b(this.tag);
                break;
            default:
                BleModule module2 = this.module;
                module2.getClass();
                OnceCallbackDispatcher onceCallbackDispatcher2 = this.callback;
                onceCallbackDispatcher2.deliverSuccess(this.result);
                module2.i_2.b(this.tag);
                break;
        }
    }
}
