package componentgraph;

/** A provider whose real provider is installed later, once (TaskRunnable kind 1). */
public class DeferredProvider implements providers.ValueProvider {
    public providers.ValueProvider delegate = EmptyProviders.NONE;
    public DeferredHandler pendingHandler = provider -> {
    };

    @Override
    public Object get() {
        return delegate.get();
    }
}
