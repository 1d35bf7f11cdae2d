// Stand-in for RxAndroidBle's RxBleGattCallback (obfuscated name e3.z_2): publishes the gatt's answers
// (a value, or a b3.BleException for a failed status) to the waiting operations.
package e3;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public class z_2 extends BluetoothGattCallback {
    public final D4.d_2 mtuChanges = new D4.d_2();
    public final D4.d_2 servicesDiscovered = new D4.d_2();

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        mtuChanges.onNext(status == BluetoothGatt.GATT_SUCCESS ? (Object) mtu : new b3.BleException("MTU request failed: " + status));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        servicesDiscovered.onNext(status == BluetoothGatt.GATT_SUCCESS ? (Object) status : new b3.BleException("service discovery failed: " + status));
    }
}
