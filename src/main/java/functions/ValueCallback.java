package functions;

/** Receives a value. */
public interface ValueCallback {
    void invoke(Object value);
}
