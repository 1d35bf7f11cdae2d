/*
 * Receives a completion.CompletionState through its single complete method.
 */
package coroutines;

public interface ResumeTarget {
    void complete(completion.CompletionState state);
}
