/*
 * Lets one thread block until another hands in a Signal or a timeout passes; both methods share
 * this object's monitor.
 */
package async;

/** Waits for one Signal. */
public class Awaiter {
    private Signal signal;

    public synchronized void handleSignal(Signal received) {
        signal = received;
        notifyAll();
    }

    public synchronized Signal await(long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The loop survives spurious wakeups and recomputes the wait, e.g. a 500 ms timeout woken
        // at 200 ms waits 300 more.
        while (signal == null) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        // Null if the deadline passed first; a zero or negative timeout returns at once, since
        // wait(0) is never reached.
        return signal;
    }
}
