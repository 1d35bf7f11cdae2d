// Stand-in for RxJava's ObservableSource (obfuscated name g4.i): anything an observer can subscribe to.
package g4;

public interface i {
    void m(k_2 observer);
}
