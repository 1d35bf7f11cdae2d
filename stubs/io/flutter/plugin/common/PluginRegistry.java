// Stand-in for Flutter's PluginRegistry: only its ActivityResultListener type, of which no member is called.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface ActivityResultListener {
    }
}
