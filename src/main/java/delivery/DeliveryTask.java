package delivery;

/** Delivers events to its owner's dispatcher under one key. */
public class DeliveryTask {
    public final DeliveryOwner owner;
    public final Object key;

    public DeliveryTask(DeliveryOwner owner, Object key) {
        this.owner = owner;
        this.key = key;
    }
}
