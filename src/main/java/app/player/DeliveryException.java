package app.player;

/**
 * A player message could not be delivered to its target.
 */
public class DeliveryException extends Exception {
    public DeliveryException(String message) {
        super(message);
    }
}
