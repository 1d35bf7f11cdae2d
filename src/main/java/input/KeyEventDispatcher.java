package input;

import android.view.KeyEvent;

/**
 * Re-sends a key event that no responder handled.
 */
public interface KeyEventDispatcher {
    void redispatch(KeyEvent event);
}
