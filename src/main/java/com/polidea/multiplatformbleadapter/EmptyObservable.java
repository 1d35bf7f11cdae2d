/*
 * A g4.g whose m override ignores the g4.k_2 it receives and never calls it.
 */
package com.polidea.multiplatformbleadapter;

public final class EmptyObservable extends g4.g {

    @Override
    public final void m(g4.k_2 o) {
    }
}
