// Stand-in for Flutter's generated plugin registrant. It registers nothing: none of the third-party plugins it would
// list is in this tree; the app adds its own plugins itself.
package io.flutter.plugins;

import M3.c_2;

public final class GeneratedPluginRegistrant {
    public static void registerWith(c_2 flutterEngine) {
    }
}
