package holders;

/** An item's index and value, read when its update runs. */
public class ItemHolder {
    public int index;
    public Object value;
}
