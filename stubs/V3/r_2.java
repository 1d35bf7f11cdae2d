// Stand-in: MethodChannel under an obfuscated name; a(..) invokes a Dart method, b(..) sets the call handler.
package V3;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class r_2 extends MethodChannel {
    public r_2(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public void a(String method, Object arguments, MethodChannel.Result callback) {
        invokeMethod(method, arguments, callback);
    }

    public void b(p_2 handler) {
        setMethodCallHandler(handler == null ? null : (call, result) -> handler.onMethodCall(new o_2(call), result));
    }
}
