package scanning;

import android.bluetooth.BluetoothDevice;

import bluetooth.AdvertisementRecord;

/**
 * A device found by a BLE scan with its advertisement record (null when none was parsed).
 */
public final class ScannedDevice {
    public final BluetoothDevice device;
    public final AdvertisementRecord record;

    public ScannedDevice(BluetoothDevice device, AdvertisementRecord record) {
        this.device = device;
        this.record = record;
    }
}
