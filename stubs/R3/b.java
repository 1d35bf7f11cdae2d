// Stand-in for FlutterPlugin.FlutterPluginBinding under its obfuscated name: a is the context, c the messenger.
package R3;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class b extends FlutterPlugin.FlutterPluginBinding {
    public final Context a;
    public final BinaryMessenger c;

    public b(Context a, BinaryMessenger c) {
        super(a, c);
        this.a = a;
        this.c = c;
    }
}
