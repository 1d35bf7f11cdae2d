/*
 * Holds one shared empty RegularList; the private constructor blocks instances.
 */
package collections;

public final class ListFactory {
    public static final RegularList EMPTY = new RegularList();

    private ListFactory() {
    }
}
