// Stand-in for an R8-merged callable class (obfuscated name androidx.webkit.internal.b). Mode 4 reads a
// BluetoothGatt's discovered services; an empty list means discovery has not happened.
package androidx.webkit.internal;

import android.bluetooth.BluetoothGatt;

import java.util.List;
import java.util.concurrent.Callable;

public final class b implements Callable {
    public final Object target;
    public final int mode;

    public b(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object call() {
        List services = ((BluetoothGatt) target).getServices();
        if (services.isEmpty()) {
            throw new b3.BleException("services not discovered");
        }
        return new a3.w_2(services);
    }
}
