package media;

import java.io.IOException;

/**
 * IOException subtype built from a message alone, for seek failures.
 */
public class SeekException extends IOException {
    public SeekException(String message) {
        super(message);
    }
}
