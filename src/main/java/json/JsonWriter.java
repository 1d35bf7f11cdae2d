/*
 * Declares no members; it only inherits EncodingFailures' static unsupported-type failure factory.
 */
package json;

public class JsonWriter extends failures.EncodingFailures {
}
