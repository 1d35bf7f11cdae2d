package com.polidea.multiplatformbleadapter;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * A characteristic and its last known value e.
 */
public class p_2 {
    public final int id;
    public final UUID uuid;
    public byte[] e;

    public p_2(BluetoothGattCharacteristic characteristic) {
        this.id = characteristic.getInstanceId();
        this.uuid = characteristic.getUuid();
        this.e = characteristic.getValue();
    }

    public p_2(p_2 other) {
        this.id = other.id;
        this.uuid = other.uuid;
        this.e = other.e;
    }

    // Logs "prefix uuid: hex", e.g. "Read from 0000fff1-...: 0a0b".
    public void b(String prefix, byte[] value) {
        StringBuilder hex = new StringBuilder();
        if (value != null) {
            for (byte b : value) {
                hex.append(String.format("%02x", b));
            }
        }
        c3.i.e(2, null, prefix + " " + uuid + ": " + hex);
    }
}
