package model;

/**
 * A value stored under a key.
 */
public class Value {
}
