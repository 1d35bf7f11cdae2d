package app.registry;

/** The encoder for values that have no registered encoder: it refuses them. */
public class DefaultEncoder implements U1.d_2 {
    public static final DefaultEncoder DEFAULT = new DefaultEncoder();

    @Override
    public void a(Object value, Object context) {
        throw failures.EncodingFailures.unsupported(value);
    }
}
