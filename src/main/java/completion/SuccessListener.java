package completion;

/** The task library's success listener under the name the listener entries use. */
public interface SuccessListener extends tasks.SuccessListener<Object> {
}
