package componentgraph;

public final class EmptyProviders {
    /** Provides nothing (null). */
    public static final providers.ValueProvider NONE = () -> null;
}
