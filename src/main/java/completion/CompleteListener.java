package completion;

/** The task library's completion listener under the name the listener entries use. */
public interface CompleteListener extends tasks.CompletionListener<Object> {
}
