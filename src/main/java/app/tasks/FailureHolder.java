package app.tasks;

/** Stored in ValueFuture.value to mark a failed future. */
public final class FailureHolder {
    public final Throwable cause;

    public FailureHolder(Throwable cause) {
        this.cause = cause;
    }
}
