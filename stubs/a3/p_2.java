// Stand-in for two RxJava stream sources (obfuscated name a3.p_2). Mode 1: a completable as an item-less stream;
// mode 3: amb over a list of streams, where the first source to signal wins and the others are ignored.
package a3;

import g4.g;
import g4.k_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class p_2 extends g {
    public final Object source;
    public final int mode;

    public p_2(Object source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public void m(k_2 observer) {
        if (mode == 1) {
            ((g4.a_2) source).m(observer);
            return;
        }
        AtomicReference<Object> winner = new AtomicReference<>();
        for (Object stream : (List) source) {
            ((g4.i) stream).m(new k_2() {
                private boolean wins() {
                    return winner.compareAndSet(null, this) || winner.get() == this;
                }

                @Override
                public void onNext(Object item) {
                    if (wins()) {
                        observer.onNext(item);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (wins()) {
                        observer.onError(error);
                    }
                }

                @Override
                public void onComplete() {
                    if (wins()) {
                        observer.onComplete();
                    }
                }
            });
        }
    }
}
