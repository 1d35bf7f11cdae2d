/*
 * Builds the exception for an unsupported value by delegating to EncodingFailures.unsupported.
 */
package errors;

public class ErrorFactory {
    public static RuntimeException exceptionFor(Object value) {
        return failures.EncodingFailures.unsupported(value);
    }
}
