package app.registry;

/** Key of a binding descriptor property. */
public interface BindingType {
}
