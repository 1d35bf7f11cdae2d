// Stand-in for RxAndroidBle's RxBleDevice (obfuscated name c3.g): the Bluetooth device it wraps.
package c3;

import android.bluetooth.BluetoothDevice;

public class g {
    public final BluetoothDevice a;

    public g(BluetoothDevice device) {
        this.a = device;
    }
}
