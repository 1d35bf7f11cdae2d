// Stand-in for the Flutter engine: one messenger, one plugin binding and the plugin registry.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    public final DartMessenger messenger = new DartMessenger();
    public final FlutterPlugin.FlutterPluginBinding binding;
    private final PluginRegistry plugins;

    /**
     * Unlike Flutter's engine, this starts no Dart VM or native code.
     */
    public FlutterEngine(Context context) {
        binding = new FlutterPlugin.FlutterPluginBinding(context, messenger);
        plugins = new PluginRegistry(this);
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
