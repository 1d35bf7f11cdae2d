package app.core;

import android.util.Base64;
import android.util.Log;

import java.util.UUID;

/** Usage-event logger stand-in: events stay in the local log, nothing is sent anywhere. */
public class EventLogger {
    private final String sessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }

    public void log(byte[] event, EventName name, String sessionId) {
        Log.i("EventLogger", name + " session=" + sessionId + " event="
                + (event == null ? "null" : Base64.encodeToString(event, Base64.NO_WRAP)));
    }
}
