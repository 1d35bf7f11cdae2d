package disposal;

/** Holds the current job's handle. */
public class DisposableContainer extends app.handles.SerialHandle {
}
