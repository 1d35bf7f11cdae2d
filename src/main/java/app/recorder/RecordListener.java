package app.recorder;

import app.listener.StateListener;

/**
 * Hears a recording's state changes and its failure.
 */
public interface RecordListener {
    StateListener getStateCallback();

    void onError(Exception e);
}
