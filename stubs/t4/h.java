// Stand-in for RxJava's SingleMap (obfuscated name t4.h); f() gives it as a stream (toObservable).
package t4;

public final class h {
    public final s4.A_2 source;
    public final j4.d_2 fn;
    public final int mode;

    public h(s4.A_2 source, j4.d_2 fn, int mode) {
        this.source = source;
        this.fn = fn;
        this.mode = mode;
    }

    public g4.g f() {
        return source.i(fn);
    }
}
