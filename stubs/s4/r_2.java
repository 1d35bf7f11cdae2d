// Stand-in for RxJava operators on one source (obfuscated name s4.r_2). Mode 0: distinctUntilChanged;
// mode 2: skip(1); any other mode (3 is used by the project): the tree does not show which operator it is,
// so it passes the source through unchanged.
package s4;

import g4.g;
import g4.k_2;

import java.util.Objects;

public final class r_2 extends g {
    public final g source;
    public final int mode;

    public r_2(g source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public void m(k_2 observer) {
        source.m(new Relay(observer) {
            private boolean seen;
            private Object last;

            @Override
            public void onNext(Object item) {
                boolean first = !seen;
                boolean same = seen && Objects.equals(last, item);
                seen = true;
                last = item;
                if ((mode == 0 && same) || (mode == 2 && first)) {
                    return;
                }
                super.onNext(item);
            }
        });
    }
}
