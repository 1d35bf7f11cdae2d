// Stand-in for a library provider interface (obfuscated name).
package s1;

public interface c_2 {
    Object b_3();
}
