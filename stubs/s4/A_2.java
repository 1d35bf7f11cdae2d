// Stand-in for RxJava's ObservableElementAtSingle/firstOrError (obfuscated name s4.A_2): the first item, then done.
package s4;

import g4.g;
import g4.k_2;

import java.util.NoSuchElementException;

/**
 * Emits the first item as onNext then onComplete, not a Single's onSuccess.
 */
public final class A_2 extends g {
    public final g source;

    public A_2(g source) {
        this.source = source;
    }

    @Override
    public void m(k_2 observer) {
        source.m(new Relay(observer) {
            @Override
            public void onNext(Object item) {
                if (!done) {
                    done = true;
                    down.onNext(item);
                    down.onComplete();
                }
            }

            @Override
            public void onComplete() {
                onError(new NoSuchElementException());
            }
        });
    }
}
