/*
 * Receives each new state, untyped, through onStateChanged.
 */
package app.listener;

public interface StateListener {
    void onStateChanged(Object state);
}
