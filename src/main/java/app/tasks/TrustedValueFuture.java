package app.tasks;

/** A ValueFuture whose value field may be read directly (CallbackTask kind 0's fast path). */
public abstract class TrustedValueFuture extends ValueFuture {
}
