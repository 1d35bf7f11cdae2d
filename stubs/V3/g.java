// Stand-in: EventChannel.EventSink under an obfuscated name (EventSink extends it through V3.h).
package V3;

public interface g {
}
