package com.polidea.multiplatformbleadapter;

import handler.dispatch.OnceCallbackDispatcher;

/**
 * Consumer for read and write results. Kind 0 labels the bytes as a read; any other kind labels
 * them as a write.
 */
public final class ReadWriteConsumer implements j4.c_2 {

    public final int kind;
    public final Characteristic characteristic;
    public final OnceCallbackDispatcher callback;

    public ReadWriteConsumer(Characteristic characteristic, OnceCallbackDispatcher callback, int kind) {
        this.kind = kind;
        this.characteristic = characteristic;
        this.callback = callback;
    }

    @Override
    public final void accept(Object o) {
        // The cast runs before the kind switch, so a non-byte[] input throws for every kind.
        byte[] value = (byte[]) o;
        switch (this.kind) {
            case 0:
                this.characteristic.logValue("Read from", value);
                // value is set on the shared characteristic before the copy is made. The delivered copy
                // therefore carries these bytes, and the characteristic keeps them for later copies.
                this.characteristic.value = value;
                this.callback.deliverSuccess(new Characteristic(this.characteristic));
                break;
            default:
                this.characteristic.logValue("Write to", value);
                this.characteristic.value = value;
                this.callback.deliverSuccess(new Characteristic(this.characteristic));
                break;
        }
    }
}
