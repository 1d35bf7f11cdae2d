package output;

import java.util.HashMap;
import java.util.Map;

/**
 * The encoders of a JSON writer: by class for objects and for values, a fallback, and whether null
 * fields are left out.
 */
public class WriteOptions {
    public Map encoders = new HashMap();
    public Map valueEncoders = new HashMap();
    public Encoder fallbackEncoder;
    public boolean ignoreNullValues;
}
