// Stand-in for the obfuscated billing-result message of the Flutter in-app-purchase plugin.
package io.flutter.plugins.inapppurchase;

public class n_2 {
    public final long responseCode;
    public final String debugMessage;

    public n_2(long responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
