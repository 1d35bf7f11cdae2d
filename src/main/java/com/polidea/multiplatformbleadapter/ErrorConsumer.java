/*
 * Answers a OnceCallbackDispatcher from a stream signal, then passes the tag to module.i_2.b. Kind
 * 6 treats the input as an a3.o_2 adapter state and delivers success with a null result. Every
 * other kind treats the input as a Throwable, converts it with ErrorConverter.toError and delivers
 * that BleError. In both paths the callback is answered before the tag is passed on.
 */
package com.polidea.multiplatformbleadapter;

import converters.ErrorConverter;
import handler.dispatch.OnceCallbackDispatcher;
import errors.BleError;

public final class ErrorConsumer implements j4.c_2 {

    /**
     * Values 0 to 5, 7 and 8 have their own cases, and any other value falls to default. Every
     * kind except 6 takes the error path, so 3, 8 and 42, for example, behave the same.
     */
    public final int kind;
    public final BleModule module;
    public final OnceCallbackDispatcher callback;
    public final String tag;

    /**
     * tag is passed to i_2.b once the callback has been answered.
     */
    public ErrorConsumer(BleModule module, OnceCallbackDispatcher callback, String tag, int kind) {
        this.kind = kind;
        this.module = module;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 0:
                BleModule module = this.module;
                // A non-Throwable input makes this cast throw ClassCastException, which leaves the
                // callback unanswered and i_2.b uncalled.
                Throwable error = (Throwable) o;
                // module.a is read, but the conversion goes through the static toError. The read
                // matters only in that a null module throws NullPointerException here, before any
                // delivery.
                ErrorConverter converter = module.a;
                BleError bleError = ErrorConverter.toError(error);
                OnceCallbackDispatcher onceCallbackDispatcher = this.callback;
                onceCallbackDispatcher.deliverError(bleError);
                // The two calls run in sequence with no finally block, so if deliverError throws,
                // the tag never reaches i_2.b.
                module.i_2.b(this.tag);
                break;
            case 1:
                BleModule module2 = this.module;
                Throwable error2 = (Throwable) o;
                ErrorConverter converter2 = module2.a;
                BleError bleError2 = ErrorConverter.toError(error2);
                OnceCallbackDispatcher onceCallbackDispatcher2 = this.callback;
                onceCallbackDispatcher2.deliverError(bleError2);
                module2.i_2.b(this.tag);
                break;
            case 2:
                BleModule module3 = this.module;
                Throwable error3 = (Throwable) o;
                ErrorConverter converter3 = module3.a;
                BleError bleError3 = ErrorConverter.toError(error3);
                OnceCallbackDispatcher onceCallbackDispatcher3 = this.callback;
                onceCallbackDispatcher3.deliverError(bleError3);
                module3.i_2.b(this.tag);
                break;
            case 3:
                BleModule module4 = this.module;
                Throwable error4 = (Throwable) o;
                ErrorConverter converter4 = module4.a;
                BleError bleError4 = ErrorConverter.toError(error4);
                OnceCallbackDispatcher onceCallbackDispatcher4 = this.callback;
                onceCallbackDispatcher4.deliverError(bleError4);
                module4.i_2.b(this.tag);
                break;
            case 4:
                BleModule module5 = this.module;
                Throwable error5 = (Throwable) o;
                ErrorConverter converter5 = module5.a;
                BleError bleError5 = ErrorConverter.toError(error5);
                OnceCallbackDispatcher onceCallbackDispatcher5 = this.callback;
                onceCallbackDispatcher5.deliverError(bleError5);
                module5.i_2.b(this.tag);
                break;
            case 5:
                BleModule module6 = this.module;
                Throwable error6 = (Throwable) o;
                ErrorConverter converter6 = module6.a;
                BleError bleError6 = ErrorConverter.toError(error6);
                OnceCallbackDispatcher onceCallbackDispatcher6 = this.callback;
                onceCallbackDispatcher6.deliverError(bleError6);
                module6.i_2.b(this.tag);
                break;
            case 6:
                // The state is cast and then not used, so any a3.o_2, or null, leads to the same
                // success.
                a3.o_2 state = (a3.o_2) o;
                BleModule module7 = this.module;
                // getClass throws NullPointerException if module is null, before success is
                // delivered.
                module7.getClass();
                OnceCallbackDispatcher onceCallbackDispatcher7 = this.callback;
                // deliverSuccess receives null, so the receiver is told of completion without any
                // value.
                onceCallbackDispatcher7.deliverSuccess(null);
                module7.i_2.b(this.tag);
                break;
            case 7:
                BleModule module8 = this.module;
                Throwable error7 = (Throwable) o;
                ErrorConverter converter7 = module8.a;
                BleError bleError7 = ErrorConverter.toError(error7);
                OnceCallbackDispatcher onceCallbackDispatcher8 = this.callback;
                onceCallbackDispatcher8.deliverError(bleError7);
                module8.i_2.b(this.tag);
                break;
            case 8:
                BleModule module9 = this.module;
                Throwable error8 = (Throwable) o;
                ErrorConverter converter8 = module9.a;
                BleError bleError8 = ErrorConverter.toError(error8);
                OnceCallbackDispatcher onceCallbackDispatcher9 = this.callback;
                onceCallbackDispatcher9.deliverError(bleError8);
                module9.i_2.b(this.tag);
                break;
            default:
                BleModule module10 = this.module;
                Throwable error9 = (Throwable) o;
                ErrorConverter converter9 = module10.a;
                BleError bleError9 = ErrorConverter.toError(error9);
                OnceCallbackDispatcher onceCallbackDispatcher10 = this.callback;
                onceCallbackDispatcher10.deliverError(bleError9);
                module10.i_2.b(this.tag);
                break;
        }
    }
}
