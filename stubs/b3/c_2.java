// Stand-in for RxAndroidBle's BleCannotSetCharacteristicNotificationException (obfuscated name b3.c_2).
// Reasons: 2 = no CCC descriptor, 3 = the CCC descriptor write failed.
package b3;

import android.bluetooth.BluetoothGattCharacteristic;

public class c_2 extends BleException {
    public final BluetoothGattCharacteristic characteristic;
    public final int reason;

    public c_2(BluetoothGattCharacteristic characteristic, int reason, Throwable cause) {
        super((reason == 2 ? "no CCC descriptor" : "cannot write CCC descriptor") + " of " + characteristic.getUuid(), cause);
        this.characteristic = characteristic;
        this.reason = reason;
    }
}
