package events;

import java.io.IOException;

/**
 * An error of an RTSP session, reported to the client.
 */
public class ErrorEvent extends IOException {
    public ErrorEvent(auth.AuthException cause) {
        super(cause);
    }
}
