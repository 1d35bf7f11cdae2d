// Stand-in: EventChannel.StreamHandler under an obfuscated name, bridged to the real one.
package V3;

import io.flutter.plugin.common.EventChannel;

public interface i extends EventChannel.StreamHandler {
    void onListen(Object arguments, g events);

    @Override
    void onCancel(Object arguments);

    @Override
    default void onListen(Object arguments, EventChannel.EventSink events) {
        onListen(arguments, (g) events);
    }
}
