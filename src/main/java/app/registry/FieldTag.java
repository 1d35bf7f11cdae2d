package app.registry;

/** Key of a field-tag descriptor property. */
public interface FieldTag {
}
