// Stand-in for RxJava's Action (obfuscated name j4.a_2).
package j4;

public interface a_2 {
    void run();
}
