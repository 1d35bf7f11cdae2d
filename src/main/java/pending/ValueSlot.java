package pending;

/** Holds a value that may not have arrived yet (null). */
public class ValueSlot {
    public volatile Object value;
}
