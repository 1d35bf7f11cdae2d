package extractor;

import java.io.IOException;

/**
 * Finds where a target sample lies in an input.
 */
public interface Extractor {
    SeekResult seek(ExtractorInput input, long target) throws IOException;
}
