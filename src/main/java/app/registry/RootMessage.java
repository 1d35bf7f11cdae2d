package app.registry;

/** The root message type that EncoderRegistry.encode looks up. */
public class RootMessage {
}
