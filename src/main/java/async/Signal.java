package async;

/** A value handed to an Awaiter. */
public class Signal {
    public final Object value;

    public Signal(Object value) {
        this.value = value;
    }
}
