// Stand-in: MethodChannel.MethodCallHandler under an obfuscated name.
package V3;

public interface p_2 {
    void onMethodCall(o_2 call, q result);
}
