/*
 * Captures a GATT characteristic's instance id, UUID and value, and logs byte values as hex.
 */
package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * A characteristic and its last known value.
 */
public class Characteristic {
    public final int id;
    public final UUID uuid;
    public byte[] value;

    public Characteristic(BluetoothGattCharacteristic characteristic) {
        this.id = characteristic.getInstanceId();
        this.uuid = characteristic.getUuid();
        this.value = characteristic.getValue();
    }

    public Characteristic(Characteristic other) {
        this.id = other.id;
        this.uuid = other.uuid;
        // The array is shared, not copied, so writing its bytes through one object shows in the
        // other.
        this.value = other.value;
    }

    // Logs "prefix uuid: hex", e.g. "Read from 0000fff1-...: 0a0b".
    public void logValue(String prefix, byte[] value) {
        StringBuilder hex = new StringBuilder();
        // A null value still logs, with the prefix and UUID followed by an empty hex part.
        if (value != null) {
            for (byte b : value) {
                // Formatter treats a negative byte as unsigned here, so -1 prints as ff, not
                // ffffffff.
                hex.append(String.format("%02x", b));
            }
        }
        c3.i.e(2, null, prefix + " " + uuid + ": " + hex);
    }
}
