package completion;

/** The task library's pending task under the name the listener entries use. */
public class PendingResult extends tasks.PendingTask<Object> {
}
