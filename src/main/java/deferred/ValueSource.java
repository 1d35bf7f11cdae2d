package deferred;

/** A provider of one value (the component runtime's providers.ValueProvider). */
public interface ValueSource extends providers.ValueProvider {
}
