package events;

/**
 * Receives events such as connection state changes.
 */
public interface EventCallback {
    void onEvent(Object data);
}
