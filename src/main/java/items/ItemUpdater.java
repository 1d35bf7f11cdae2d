package items;

/** Receives an item's update. */
public interface ItemUpdater {
    void update(int index, Object value, ItemOptions options);
}
