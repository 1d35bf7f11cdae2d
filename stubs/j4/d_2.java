// Stand-in for RxJava's Function (obfuscated name j4.d_2).
package j4;

public interface d_2 {
    Object apply(Object o);
}
