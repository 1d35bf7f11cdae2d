/*
 * A checked exception carrying a message and its underlying cause.
 */
package taskerrors;

public class TaskExecutionException extends Exception {
    public TaskExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
