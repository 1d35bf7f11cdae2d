package items;

/** A media period id. */
public class Item {
    public final Object uid;

    public Item(Object uid) {
        this.uid = uid;
    }
}
