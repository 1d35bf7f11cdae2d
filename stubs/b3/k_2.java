// Stand-in for an RxAndroidBle error (obfuscated name b3.k_2).
package b3;

public class k_2 extends BleException {
    public k_2(String message) {
        super(message);
    }
}
