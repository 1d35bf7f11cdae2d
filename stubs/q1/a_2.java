// Stand-in for a task canceled listener (obfuscated name).
package q1;

public interface a_2 {
    void r();
}
