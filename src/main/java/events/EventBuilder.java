package events;

import app.core.ModuleType;
import app.core.OptionsDetails;

/** A log event under construction for the barcode module: its module type and details. */
public class EventBuilder extends logging.Session {
    public ModuleType type;
    public OptionsDetails details;

    public EventBuilder(int kind) {
        super(kind);
    }
}
