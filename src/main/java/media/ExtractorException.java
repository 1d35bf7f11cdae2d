package media;

import java.io.IOException;

/**
 * IOException subtype holding only a message, for extractor failures.
 */
public class ExtractorException extends IOException {
    public ExtractorException(String message) {
        super(message);
    }
}
