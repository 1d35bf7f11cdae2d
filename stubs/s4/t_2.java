// Stand-in for two RxJava operators with a second source (obfuscated name s4.t_2). Mode 2: mergeWith(completable);
// mode 5: takeUntil(other), which completes when other emits or completes.
package s4;

import g4.g;
import g4.k_2;

public final class t_2 extends g {
    public final g source;
    public final Object other;
    public final int mode;

    public t_2(g source, Object other, int mode) {
        this.source = source;
        this.other = other;
        this.mode = mode;
    }

    @Override
    public void m(k_2 observer) {
        if (mode == 2) {
            Merge merge = new Merge(observer, 2);
            source.m(merge.inner());
            ((g4.i) other).m(merge.inner());
            return;
        }
        Relay main = new Relay(observer);
        ((g4.i) other).m(new k_2() {
            @Override
            public void onNext(Object item) {
                main.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                main.onError(error);
            }

            @Override
            public void onComplete() {
                main.onComplete();
            }
        });
        source.m(main);
    }
}
