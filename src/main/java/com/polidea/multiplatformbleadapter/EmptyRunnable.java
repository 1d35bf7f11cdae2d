/*
 * A j4.a_2 whose run has an empty body, so running it changes nothing.
 */
package com.polidea.multiplatformbleadapter;

public final class EmptyRunnable implements j4.a_2 {

    @Override
    public final void run() {
    }
}
