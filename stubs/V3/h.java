// Stand-in: EventChannel.EventSink under an obfuscated name (EventSink extends it).
package V3;

public interface h extends g {
}
