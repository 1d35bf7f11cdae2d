/*
 * Holds, in final fields, the per-class object and value encoder maps, a fallback encoder and the
 * null-skipping flag, the same four settings JsonEncoderContext's constructor takes besides its
 * Writer.
 */
package json;

import java.util.Map;

/** The encoders a JSON body is written with. */
public class JsonEncoderConfig {
    public final Map<Class<?>, Object> objectEncoders;
    public final Map<Class<?>, Object> valueEncoders;
    public final Object fallbackEncoder;
    public final boolean ignoreNulls;

    public JsonEncoderConfig(Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
            Object fallbackEncoder, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }
}
