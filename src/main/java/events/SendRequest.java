package events;

import transport.EventContext;

/** The transport context an event is sent with. */
public class SendRequest extends EventContext {
    public SendRequest(String name, int priority, byte[] extras) {
        super(name, priority, extras);
    }
}
