// Stand-in for RxAndroidBle's DescriptorWriter (obfuscated name e3.e): writes a descriptor through the gatt.
package e3;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

public class e {
    public final BluetoothGatt gatt;

    public e(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    // Returns the BluetoothStatusCodes value of the write.
    public int write(BluetoothGattDescriptor descriptor, byte[] value) {
        return gatt.writeDescriptor(descriptor, value);
    }
}
