// Stand-in for RxAndroidBle's scan result (obfuscated name h3.g).
package h3;

import android.bluetooth.BluetoothDevice;

public class g {
    public final BluetoothDevice a;
    public final int b;
    public final long c;
    public final k3.d_2 d;
    public final k3.b e;
    public final k3.a_2 f;

    public g(BluetoothDevice device, int rssi, long timestampNanos, k3.d_2 settings, k3.b callbackType, k3.a_2 record) {
        this.a = device;
        this.b = rssi;
        this.c = timestampNanos;
        this.d = settings;
        this.e = callbackType;
        this.f = record;
    }
}
