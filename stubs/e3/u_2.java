// Stand-in for RxAndroidBle's notification setup (obfuscated name e3.u_2): a completable that writes the
// characteristic's Client Characteristic Configuration descriptor.
package e3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothStatusCodes;

import g4.k_2;

import java.util.UUID;

public final class u_2 {
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static g4.a_2 a(BluetoothGattCharacteristic characteristic, e writer, byte[] value) {
        return new g4.a_2() {
            @Override
            public void m(k_2 observer) {
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC);
                if (descriptor == null) {
                    observer.onError(new b3.c_2(characteristic, 2, null));
                    return;
                }
                int status;
                try {
                    status = writer.write(descriptor, value);
                } catch (RuntimeException error) {
                    observer.onError(new b3.c_2(characteristic, 3, error));
                    return;
                }
                // Completes as soon as the gatt accepts the write request, unlike RxAndroidBle,
                // which waits for the descriptor-write callback before completing.
                if (status == BluetoothStatusCodes.SUCCESS) {
                    observer.onComplete();
                } else {
                    observer.onError(new b3.c_2(characteristic, 3, new b3.BleException("descriptor write status " + status)));
                }
            }
        };
    }
}
