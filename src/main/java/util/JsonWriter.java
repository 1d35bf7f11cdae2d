/*
 * Adds nothing to the encoding-failures base class it extends.
 */
package util;

public class JsonWriter extends failures.EncodingFailures {
}
