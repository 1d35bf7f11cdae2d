// Stand-in for the webview plugin's message codec (obfuscated name), created for its registrar.
package c4;

public class g implements io.flutter.plugin.common.MessageCodec {
    public final Object a;

    public g(Object owner) {
        this.a = owner;
    }
}
