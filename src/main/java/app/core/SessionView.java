package app.core;

import java.util.Map;

import logging.Session;

/**
 * The fields of a session that are logged: its public fields by name, without the settings.
 */
public class SessionView {
    public final Map<String, Object> fields;

    public SessionView(Session session) {
        this.fields = LogRegistry.fieldsOf(session);
        this.fields.remove("listener");
    }
}
