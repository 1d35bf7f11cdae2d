package media;

import java.io.IOException;

/**
 * IOException subtype carrying just a message, for integrity-check failures.
 */
public class IntegrityException extends IOException {
    public IntegrityException(String message) {
        super(message);
    }
}
