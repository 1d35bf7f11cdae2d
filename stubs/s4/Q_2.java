// Stand-in for RxJava's ObservableMap (obfuscated name s4.Q_2).
package s4;

import g4.g;
import g4.k_2;

/**
 * A null result passes on, where RxJava's map signals NullPointerException.
 */
public final class Q_2 extends g {
    public final g4.i source;
    public final j4.d_2 fn;

    public Q_2(g4.i source, j4.d_2 fn) {
        this.source = source;
        this.fn = fn;
    }

    @Override
    public void m(k_2 observer) {
        source.m(new Relay(observer) {
            @Override
            public void onNext(Object item) {
                if (done) {
                    return;
                }
                Object mapped;
                try {
                    mapped = fn.apply(item);
                } catch (RuntimeException e) {
                    onError(e);
                    return;
                }
                down.onNext(mapped);
            }
        });
    }
}
