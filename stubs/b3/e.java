// Stand-in for RxAndroidBle's BleDisconnectedException (obfuscated name b3.e).
package b3;

public class e extends BleException {
    public final String mac;

    public e(String mac, a_2 cause) {
        super("Disconnected from " + mac, cause);
        this.mac = mac;
    }
}
