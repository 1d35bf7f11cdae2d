// Stand-in for RxJava's FuseToObservable (obfuscated name m4.a_2): a completable that can expose itself as a stream.
package m4;

public interface a_2 {
    g4.g b();
}
