// Stand-in for Flutter's generated plugin registrant. It registers nothing: none of the third-party plugins it would
// list is in this tree; the app adds its own plugins itself.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
