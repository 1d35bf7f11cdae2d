// Stand-in for RxJava's ObservableIgnoreElementsCompletable (obfuscated name s4.M_2).
package s4;

import g4.g;
import g4.k_2;

/**
 * Drops every item the source emits.
 */
public final class M_2 extends g4.a_2 {
    public final g source;

    public M_2(g source) {
        this.source = source;
    }

    @Override
    public void m(k_2 observer) {
        source.m(new g.Relay(observer) {
            @Override
            public void onNext(Object item) {
            }
        });
    }
}
