// Stand-in for RxJava's Observer (obfuscated name g4.k_2): receives items, then one terminal signal.
package g4;

public interface k_2 {
    void onNext(Object item);

    void onError(Throwable error);

    void onComplete();
}
