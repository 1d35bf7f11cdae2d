// Stand-in: MethodCall under an obfuscated name; a is the method name, a(key) an argument.
package V3;

import io.flutter.plugin.common.MethodCall;

public class o_2 extends MethodCall {
    public final String a;

    public o_2(MethodCall call) {
        super(call.method, call.arguments);
        this.a = call.method;
    }

    public <T> T a(String key) {
        return argument(key);
    }
}
