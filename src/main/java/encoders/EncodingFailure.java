/*
 * Unchecked failure raised with a message, either alone or keeping the underlying cause for stack
 * traces.
 */
package encoders;

/** No encoder fits a value. */
public class EncodingFailure extends RuntimeException {
    public EncodingFailure(String message) {
        super(message);
    }

    public EncodingFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
