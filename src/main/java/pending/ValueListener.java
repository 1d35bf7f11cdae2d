package pending;

/** Receives the value of a ValueSlot. */
public interface ValueListener {
    void onValue(Object value);
}
