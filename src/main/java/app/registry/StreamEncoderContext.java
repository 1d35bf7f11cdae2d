package app.registry;

import java.io.OutputStream;
import java.util.Map;

/** The context handed to a root encoder: the output stream and the encoders for nested values. */
public class StreamEncoderContext {
    public final OutputStream out;
    public final Map encoders;
    public final Map fallbackEncoders;
    public final DefaultEncoder defaultEncoder;

    public StreamEncoderContext(OutputStream out, Map encoders, Map fallbackEncoders, DefaultEncoder defaultEncoder) {
        this.out = out;
        this.encoders = encoders;
        this.fallbackEncoders = fallbackEncoders;
        this.defaultEncoder = defaultEncoder;
    }
}
