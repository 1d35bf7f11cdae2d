package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;

/**
 * Runnable that delivers a prepared result and then passes the tag to i_2.b. Both kinds behave the
 * same.
 */
public final class EmitRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule adapter;
    public final OnceCallbackDispatcher callback;
    public final Device result;
    public final String message;

    /**
     * result is delivered as is and may be null if the caller passed null.
     */
    public EmitRunnable(BleModule adapter, OnceCallbackDispatcher callback, Device result, String message, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.callback = callback;
        this.result = result;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BleModule adapter = this.adapter;
                // getClass throws NullPointerException if adapter is null, before anything is
                // delivered.
                adapter.getClass();
                OnceCallbackDispatcher onceCallbackDispatcher = this.callback;
                onceCallbackDispatcher.deliverSuccess(this.result);
                adapter.i_2.b(this.message);
                break;
            default:
                BleModule adapter2 = this.adapter;
                adapter2.getClass();
                OnceCallbackDispatcher onceCallbackDispatcher2 = this.callback;
                onceCallbackDispatcher2.deliverSuccess(this.result);
                adapter2.i_2.b(this.message);
                break;
        }
    }
}
