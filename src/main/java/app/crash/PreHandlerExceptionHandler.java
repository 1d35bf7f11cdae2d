/*
 * On Android versions below P, forwards each throwable passed to K to the handler that Thread's
 * getUncaughtExceptionPreHandler returns, calling it with the current thread. The method is found
 * by reflection once and cached in _preHandler. That field has three states: this instance means
 * the lookup has not run yet, a Method means the lookup succeeded, and null means it failed, so
 * later calls skip the lookup. On P and later K does nothing.
 */
package app.crash;

import H4.a_2;
import H4.i;
import H4.k_2;

import android.os.Build;

import b5.v_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.Nullable;

public final class PreHandlerExceptionHandler extends a_2 implements i {

    // Holds "this" until the reflective lookup has run, then the found method or null.
    @Nullable
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(v_2.a);
    }

    public void K(k_2 context, Throwable throwable) throws IllegalAccessException, InvocationTargetException {
        // Only older Android versions need the pre-handler to be called by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Object cached = this._preHandler;
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
            Method method;
            // Any value other than this came from an earlier lookup, so the cast also covers a
            // cached null.
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // The method is invoked below with a null receiver, so it is kept only if it
                    // is public and static.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable lookupError) {
                    method = null;
                }
                this._preHandler = method;
            }
            Object result = method != null ? method.invoke(null, new Object[0]) : null;
            if (result instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) result;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }
}
