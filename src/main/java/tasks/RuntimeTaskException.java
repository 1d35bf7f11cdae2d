package tasks;

/** Thrown by getResult() of a failed task; the cause is the task's exception. */
public class RuntimeTaskException extends RuntimeException {
    public RuntimeTaskException(Throwable cause) {
        super(cause);
    }
}
