/*
 * Holds one shared, publicly writable list that stays null until some code assigns it.
 */
package app.core;

import java.util.ArrayList;

public abstract class EntryListHolder {

    public static ArrayList entries;

}
