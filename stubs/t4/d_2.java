// Stand-in for RxJava's SingleFromCallable (obfuscated name t4.d_2): calls on subscribe, emits the result.
package t4;

import g4.k_2;

import java.util.concurrent.Callable;

public final class d_2 extends g4.g {
    public final Callable callable;
    public final int mode;

    public d_2(Callable callable, int mode) {
        this.callable = callable;
        this.mode = mode;
    }

    @Override
    public void m(k_2 observer) {
        Object value;
        try {
            value = callable.call();
        } catch (Exception e) {
            observer.onError(e);
            return;
        }
        observer.onNext(value);
        observer.onComplete();
    }
}
