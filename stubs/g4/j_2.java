// Stand-in for RxJava's ObservableTransformer (obfuscated name g4.j_2).
package g4;

public interface j_2 {
    i f(g upstream);
}
