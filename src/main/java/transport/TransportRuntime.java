package transport;

import java.util.Map;
import java.util.logging.Logger;

/** The transport runtime: registered backends (by name) and the executor that persists events. */
public class TransportRuntime {
    public static final Logger logger = Logger.getLogger("TransportRuntime");

    public final Map<String, Object> backends;
    public final Object executor;

    public TransportRuntime(Map<String, Object> backends, Object executor) {
        this.backends = backends;
        this.executor = executor;
    }
}
