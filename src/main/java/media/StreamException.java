package media;

import java.io.IOException;

/**
 * IOException subtype carrying just a message, for stream failures.
 */
public class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
    }
}
