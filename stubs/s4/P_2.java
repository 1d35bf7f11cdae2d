// Stand-in for RxJava's ObservableJust (obfuscated name s4.P_2).
package s4;

import g4.g;
import g4.k_2;

public final class P_2 extends g {
    public final Object item;

    public P_2(Object item) {
        this.item = item;
    }

    @Override
    public void m(k_2 observer) {
        observer.onNext(item);
        observer.onComplete();
    }
}
