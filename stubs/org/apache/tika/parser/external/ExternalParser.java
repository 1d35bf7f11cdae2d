// Stand-in for Apache Tika's ExternalParser: extracts metadata from a command's output by regular expressions.
package org.apache.tika.parser.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;

public class ExternalParser {
    private Map<Pattern, String> metadataPatterns = new HashMap<>();

    public Map<Pattern, String> getMetadataExtractionPatterns() {
        return metadataPatterns;
    }

    public void setMetadataExtractionPatterns(Map<Pattern, String> patterns) {
        this.metadataPatterns = patterns;
    }

    /** Reads the stream line by line; a named pattern adds (name, group 1), an unnamed one (group 1, group 2). */
    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        String name = entry.getValue();
                        if (name != null && !name.isEmpty()) {
                            metadata.add(name, matcher.group(1));
                        } else {
                            metadata.add(matcher.group(1), matcher.group(2));
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // The output is read as far as it goes.
        }
    }
}
