/*
 * Holds one EventDeliverer, fixed at construction, for DeliveryTask to reach.
 */
package delivery;

public class DeliveryOwner {
    public final EventDeliverer dispatcher;

    public DeliveryOwner(EventDeliverer dispatcher) {
        this.dispatcher = dispatcher;
    }
}
