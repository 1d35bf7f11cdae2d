package items;

/** Options of an item update. */
public class ItemOptions {
}
