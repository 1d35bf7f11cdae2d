package messaging;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks of this process for messenger payloads, keyed by the payload's "MESSENGER_UTILS" string.
 */
public final class SubscriberRegistry {
    public static final Map<String, MessageCallback> subscribers = new ConcurrentHashMap<>();

    private SubscriberRegistry() {
    }

    public interface MessageCallback {
        void messageCall(Bundle data);
    }
}
