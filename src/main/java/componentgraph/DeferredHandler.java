package componentgraph;

/** Waits for a deferred provider to receive its value provider. */
public interface DeferredHandler {
    void handle(providers.ValueProvider provider);
}
