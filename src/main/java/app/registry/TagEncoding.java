/*
 * Encoding a FieldTagValue carries; DEFAULT is the only value.
 */
package app.registry;

public enum TagEncoding {
    DEFAULT
}
