// Stand-in for RxAndroidBle's connection data (obfuscated name g3.j_2): gatt callback, gatt, services logger,
// operation timeout and scheduler.
package g3;

import android.bluetooth.BluetoothGatt;

public class j_2 {
    public final e3.z_2 a;
    public final BluetoothGatt b;
    public final f3.b c;
    public final q d;
    public final g4.p_2 e;

    public j_2(e3.z_2 callback, BluetoothGatt gatt, f3.b logger, q timeout, g4.p_2 scheduler) {
        this.a = callback;
        this.b = gatt;
        this.c = logger;
        this.d = timeout;
        this.e = scheduler;
    }
}
