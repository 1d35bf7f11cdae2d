package output;

/**
 * Turns a value into what a writer can write: a Map of named fields for an object, or a plain value.
 */
public interface Encoder {
    Object encode(Object value);
}
