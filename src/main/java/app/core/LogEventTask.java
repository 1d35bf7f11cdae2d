package app.core;

import handler.dispatch.SessionRequestHandler;

/** Kind 0 renders a usage event to JSON bytes and hands them to the event logger. */
public class LogEventTask implements Runnable {
    public final EventLogger logger;
    public final SessionRequestHandler handler;
    public final EventName event;
    public final String sessionId;
    public final int kind;

    public LogEventTask(EventLogger logger, SessionRequestHandler handler, EventName event, String sessionId, int kind) {
        this.logger = logger;
        this.handler = handler;
        this.event = event;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            logger.log(handler.instant(0), event, sessionId);
        }
    }
}
