/*
 * Acts as a one-shot flag: tryOpen succeeds only the first time, sets opened, and wakes threads
 * waiting on its monitor.
 */
package app.speech;

public final class Gate {

    public boolean opened;

    public Gate(boolean opened) {
        this.opened = opened;
    }

    public synchronized boolean tryOpen() {
        if (this.opened) {
            return false;
        }
        this.opened = true;
        notifyAll();
        return true;
    }

    public Gate() {}
}
