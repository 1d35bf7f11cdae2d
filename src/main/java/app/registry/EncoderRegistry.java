/*
 * Keeps two class-to-encoder maps plus a default encoder and uses them to turn a RootMessage into
 * bytes. Registering through a puts the encoder in encoders and clears any fallback entry for that
 * class. encode then looks up the RootMessage encoder and runs it against a fresh
 * StreamEncoderContext that writes into an in-memory buffer.
 */
package app.registry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class EncoderRegistry implements V1.a_2 {
    public final HashMap encoders;
    public final HashMap fallbackEncoders;
    public final DefaultEncoder defaultEncoder;

    /**
     * The maps are stored as passed, not copied, so the caller shares them with this registry.
     */
    public EncoderRegistry(HashMap encoders, HashMap fallbackEncoders, DefaultEncoder defaultEncoder) {
        this.encoders = encoders;
        this.fallbackEncoders = fallbackEncoders;
        this.defaultEncoder = defaultEncoder;
    }

    public EncoderRegistry() {
        this.encoders = new HashMap();
        this.fallbackEncoders = new HashMap();
        this.defaultEncoder = DefaultEncoder.DEFAULT;
    }

    @Override
    public final V1.a_2 a(Class cls, U1.d_2 encoder) {
        this.encoders.put(cls, encoder);
        this.fallbackEncoders.remove(cls);
        return this;
    }

    public final byte[] encode(RootMessage message) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            StreamEncoderContext context = new StreamEncoderContext(byteArrayOutputStream, this.encoders, this.fallbackEncoders, this.defaultEncoder);
            U1.a_2 encoder = (U1.d_2) this.encoders.get(RootMessage.class);
            // With no RootMessage registration, encode fails before anything is written.
            if (encoder == null) {
                throw new U1.b("No encoder for " + RootMessage.class);
            }
            encoder.a(message, context);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }
}
