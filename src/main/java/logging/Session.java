package logging;

import app.core.SessionListener;

/**
 * A log event under construction: its kind, the fields set by subclasses, and the frozen log settings.
 */
public class Session {
    public final int kind;
    public SessionListener listener;

    public Session(int kind) {
        this.kind = kind;
    }
}
