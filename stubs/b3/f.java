// Stand-in for an RxAndroidBle error (obfuscated name b3.f).
package b3;

public class f extends BleException {
    public f(String message) {
        super(message);
    }
}
