package barcode;

import app.core.EventLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** A reference-counted client of the on-device barcode engine; the last release closes it. */
public class ScannerClient {
    /** Set once any client has released its engine; shared by every client. */
    public static boolean closed;

    public final AtomicInteger refCount = new AtomicInteger();
    public final AtomicBoolean active = new AtomicBoolean();
    public final Engine engine;
    public final boolean thick;
    public final EventLogger eventLogger;
    public final Object options;

    public ScannerClient(Engine engine, boolean thick, EventLogger eventLogger, Object options) {
        this.engine = engine;
        this.thick = thick;
        this.eventLogger = eventLogger;
        this.options = options;
    }

    /** One more user of the engine. */
    public void acquire() {
        refCount.incrementAndGet();
        active.set(true);
    }

    /** The barcode engine (a device part). */
    public interface Engine {
        void release();
    }
}
