// Stand-in for RxJava's Consumer (obfuscated name j4.c_2).
package j4;

public interface c_2 {
    void accept(Object o);
}
