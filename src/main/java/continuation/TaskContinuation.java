/*
 * Maps a finished result to the next pending task, and may throw.
 */
package continuation;

public interface TaskContinuation {
    tasks.PendingTask then(Object result) throws Exception;
}
