package completion;

/** A listener registered on a task; it is read and called under lock, and cleared when removed. */
public class ListenerEntry {
    public final Object lock = new Object();
    public Object listener;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }

    public void clear() {
        synchronized (lock) {
            listener = null;
        }
    }
}
