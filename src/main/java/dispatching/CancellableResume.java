package dispatching;

public final class CancellableResume {
    /** No dispatcher library is in the tree, so this resumes directly; onCancellation is unused. */
    public static void resumeCancellable(kotlin.coroutines.Continuation c, Object value, Object onCancellation) {
        c.resumeWith(value);
    }
}
