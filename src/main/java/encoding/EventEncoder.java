package encoding;

import events.EventPayload;

/** A backend's decoration of an event before it is stored. */
public interface EventEncoder {
    Object encode(EventPayload event);
}
