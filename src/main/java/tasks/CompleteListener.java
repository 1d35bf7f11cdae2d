package tasks;

/** A completion listener for tasks of any result type. */
public interface CompleteListener extends CompletionListener<Object> {
}
