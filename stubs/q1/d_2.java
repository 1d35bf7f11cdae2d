// Stand-in for a task success listener (obfuscated name).
package q1;

public interface d_2 {
    void onSuccess(Object result);
}
