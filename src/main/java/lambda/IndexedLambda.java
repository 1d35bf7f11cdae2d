package lambda;

import android.bluetooth.BluetoothGatt;

/**
 * A custom GATT operation chosen by kind. Kind 8 refreshes the device's GATT cache through the hidden
 * BluetoothGatt.refresh(); false when that is absent or fails.
 */
public final class IndexedLambda {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    public Boolean run(BluetoothGatt gatt) {
        try {
            Object result = gatt.getClass().getMethod("refresh").invoke(gatt);
            return Boolean.TRUE.equals(result);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
