package app.core;

/** Key of a field descriptor property: the field's tag and number encoding. */
public interface ProtoField {
}
