package components;

import android.util.SparseArray;

/** The analytics collector's state: the event time of each event flag. */
public class ComponentBag {
    public Object eventTimes = new SparseArray<>();
}
