/*
 * Three priority levels, in ordinal order DEFAULT, VERY_LOW, then HIGHEST.
 */
package events;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
