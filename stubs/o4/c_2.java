// Stand-in for two RxJava completables (obfuscated name o4.c_2). Mode 0: error(arg); mode 2: arg.onErrorComplete().
package o4;

import g4.g;
import g4.k_2;

/**
 * Modes other than 0 turn the source's error into completion.
 */
public final class c_2 extends g4.a_2 {
    public final Object arg;
    public final int mode;

    public c_2(Object arg, int mode) {
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void m(k_2 observer) {
        if (mode == 0) {
            observer.onError((Throwable) arg);
            return;
        }
        ((g4.a_2) arg).m(new g.Relay(observer) {
            @Override
            public void onError(Throwable error) {
                onComplete();
            }
        });
    }
}
