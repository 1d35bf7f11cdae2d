// Stand-in for RxAndroidBle's ServiceDiscoveryOperation (obfuscated name g3.b): discovers the services and
// emits them as a3.w_2.
package g3;

import android.bluetooth.BluetoothGatt;

public class b extends GattOperation {
    public final BluetoothGatt gatt;

    public b(e3.z_2 callback, BluetoothGatt gatt, f3.b logger, q timeout) {
        super(callback.servicesDiscovered, timeout);
        this.gatt = gatt;
    }

    @Override
    protected boolean start() {
        return gatt.discoverServices();
    }

    @Override
    protected Object result(Object answer) {
        return new a3.w_2(gatt.getServices());
    }
}
