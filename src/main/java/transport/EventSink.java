package transport;

import events.LogEvent;

/**
 * Where the transport's log events go.
 */
public interface EventSink {
    void send(LogEvent event);
}
