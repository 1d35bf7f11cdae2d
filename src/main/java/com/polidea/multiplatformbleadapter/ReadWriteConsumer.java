package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;

/**
 * Consumer for read and write results. Kind 0 labels the bytes as a read; any other kind labels
 * them as a write.
 */
public final class ReadWriteConsumer implements j4.c_2 {

    public final int kind;
    public final p_2 adapter;
    public final OnceCallbackDispatcher callback;

    public ReadWriteConsumer(p_2 adapter, OnceCallbackDispatcher callback, int kind) {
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
                p_2 b = this.adapter;
                String lowerPrefix = "Read from";
                b.b(lowerPrefix, bArr);
                // e is set on the shared adapter before the copy is made. The delivered p_2
                // therefore carries these bytes, and the adapter keeps them for later copies.
                b.e = bArr;
                p_2 tmp = new p_2(b);
                OnceCallbackDispatcher callbackDispatcher = this.callback;
                callbackDispatcher.deliverSuccess(tmp);
                break;
            default:
                p_2 b1 = this.adapter;
                String lowerPrefix1 = "Write to";
                b1.b(lowerPrefix1, bArr);
                b1.e = bArr;
                p_2 tmp1 = new p_2(b1);
                OnceCallbackDispatcher callbackDispatcher1 = this.callback;
                callbackDispatcher1.deliverSuccess(tmp1);
                break;
        }
    }
}
