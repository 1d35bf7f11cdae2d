package app.core;

/**
 * The log settings as they were when a session was rendered.
 */
public class SessionListener {
    public final boolean isJson;
    public final Boolean flag;

    public SessionListener(ParserSettings settings) {
        this.isJson = settings.isJson;
        this.flag = settings.flag;
    }
}
