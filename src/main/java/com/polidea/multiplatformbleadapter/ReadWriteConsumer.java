package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;

/**
 * Consumer for read and write results. Kind 0 labels the bytes as a read; any other kind labels
 * them as a write.
 */
public final class ReadWriteConsumer implements j4.c_2 {

    public final int kind;
    public final Characteristic adapter;
    public final OnceCallbackDispatcher callback;

    public ReadWriteConsumer(Characteristic adapter, OnceCallbackDispatcher callback, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void accept(Object o) {
        // The cast runs before the kind switch, so a non-byte[] input throws for every kind.
        byte[] bArr = (byte[]) o;
        switch (this.kind) {
            case 0:
                Characteristic b = this.adapter;
                String lowerPrefix = "Read from";
                b.logValue(lowerPrefix, bArr);
                // value is set on the shared adapter before the copy is made. The delivered Characteristic
                // therefore carries these bytes, and the adapter keeps them for later copies.
                b.value = bArr;
                Characteristic tmp = new Characteristic(b);
                OnceCallbackDispatcher callbackDispatcher = this.callback;
                callbackDispatcher.deliverSuccess(tmp);
                break;
            default:
                Characteristic b1 = this.adapter;
                String lowerPrefix1 = "Write to";
                b1.logValue(lowerPrefix1, bArr);
                b1.value = bArr;
                Characteristic tmp1 = new Characteristic(b1);
                OnceCallbackDispatcher callbackDispatcher1 = this.callback;
                callbackDispatcher1.deliverSuccess(tmp1);
                break;
        }
    }
}
