package app.cancellation;

/** A scheduled job that can be cancelled. */
public interface Cancellable {
    void cancel();
}
