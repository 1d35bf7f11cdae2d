// Stand-in for the webview plugin's message codec (obfuscated name), created for its registrar.
package c4;

public class g implements V3.n_2 {
    public final Object a;

    public g(Object owner) {
        this.a = owner;
    }
}
