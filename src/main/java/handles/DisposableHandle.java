package handles;

/** A scheduled job that can be disposed (cancelled). */
public interface DisposableHandle extends app.cancellation.Cancellable {
}
