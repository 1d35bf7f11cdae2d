// Stand-in for RxAndroidBle's MtuRequestOperation (obfuscated name g3.h): emits the MTU the gatt reports.
package g3;

import android.bluetooth.BluetoothGatt;

public class h extends GattOperation {
    public final BluetoothGatt gatt;
    public final int mtu;

    public h(e3.z_2 callback, BluetoothGatt gatt, q timeout, int mtu) {
        super(callback.mtuChanges, timeout);
        this.gatt = gatt;
        this.mtu = mtu;
    }

    @Override
    protected boolean start() {
        return gatt.requestMtu(mtu);
    }

    @Override
    protected Object result(Object answer) {
        return answer;
    }
}
