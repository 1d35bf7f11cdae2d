package com.polidea.multiplatformbleadapter;

import converters.ErrorConverter;
import mapping.DeviceMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The BLE module: pending operations by tag, connected devices and their connections by MAC address.
 */
public class BleModule {
    public final PendingOperations i_2 = new PendingOperations();
    public final ErrorConverter a = new ErrorConverter();
    public final DeviceMapper p = new DeviceMapper();
    public final Map<String, Device> d = new ConcurrentHashMap<>();
    public final Map<String, e3.w_2> e = new ConcurrentHashMap<>();

    // Drops the device's state from an earlier connection before it is registered again.
    public void b(Device device) {
        d.remove(device.id);
        e.remove(device.id);
    }

    // The device is gone.
    public void o(c3.g device) {
        String mac = device.a.getAddress();
        d.remove(mac);
        e.remove(mac);
    }

    /**
     * Pending operations by tag; b forgets one without running it.
     */
    public static final class PendingOperations extends HashMap<String, Object> {
        public synchronized void b(String tag) {
            remove(tag);
        }
    }
}
