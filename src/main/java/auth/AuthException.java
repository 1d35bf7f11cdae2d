package auth;

/**
 * The Authorization header could not be computed.
 */
public class AuthException extends Exception {
    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
