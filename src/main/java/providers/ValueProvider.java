package providers;

/** Supplies a value on demand. */
public interface ValueProvider extends javax.inject.Provider {
}
