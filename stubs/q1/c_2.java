// Stand-in for a task failure listener (obfuscated name).
package q1;

public interface c_2 {
    void A(Exception exception);
}
