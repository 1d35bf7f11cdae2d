package media;

import java.io.IOException;

/**
 * IOException subtype built from a message alone, for input failures.
 */
public class InputException extends IOException {
    public InputException(String message) {
        super(message);
    }
}
