// Stand-in for FlutterPlugin under its obfuscated name; the engine only ever hands out R3.b bindings.
package R3;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public interface c_2 extends FlutterPlugin {
    void onAttachedToEngine(b binding);

    void onDetachedFromEngine(b binding);

    @Override
    default void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        onAttachedToEngine((b) binding);
    }

    @Override
    default void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        onDetachedFromEngine((b) binding);
    }
}
