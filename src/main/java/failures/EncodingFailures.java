package failures;

/** The "cannot encode this type" failure. */
public class EncodingFailures {
    public static RuntimeException unsupported(Object value) {
        return new U1.b("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
