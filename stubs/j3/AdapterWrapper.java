// Stand-in for RxAndroidBle's RxBleAdapterWrapper: the Bluetooth adapter, null when the device has none.
package j3;

import android.bluetooth.BluetoothAdapter;

public class AdapterWrapper {
    public final BluetoothAdapter a;

    public AdapterWrapper(BluetoothAdapter adapter) {
        this.a = adapter;
    }
}
