/*
 * Hands one event on, paired with the key it belongs to.
 */
package delivery;

public interface EventDeliverer {
    void deliver(events.Event event, Object key);
}
