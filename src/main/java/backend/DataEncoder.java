package backend;

/** Holds the JSON encoder configuration the backend writes request bodies with. */
public class DataEncoder {
    public final Object builder;

    public DataEncoder(Object builder) {
        this.builder = builder;
    }
}
