package app.common;

/**
 * A state value read and written under its lock.
 */
public final class StateHolder {
    public final Object lock = new Object();
    public Object state;
}
