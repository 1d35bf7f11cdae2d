// Stand-in for the Flutter engine (obfuscated name): one messenger, one plugin binding and the plugin registry d.
package M3;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartMessenger;

public class c_2 {
    public final DartMessenger messenger = new DartMessenger();
    public final R3.b binding;
    public final e_2 d;

    public c_2(Context context) {
        binding = new R3.b(context, messenger);
        d = new e_2(this);
    }
}
