// Stand-in for RxAndroidBle's BleAdapterDisabledException (obfuscated name b3.a_2).
package b3;

public class a_2 extends BleException {
    public a_2() {
        super("Bluetooth adapter is disabled");
    }
}
