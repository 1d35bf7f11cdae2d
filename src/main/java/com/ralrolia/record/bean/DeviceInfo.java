/*
 * Turns a UsbDevice's descriptor fields into a map whose keys and values both carry literal double
 * quotes.
 */
package com.ralrolia.record.bean;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/** An attached USB device's facts, in StorageInfo's quoted-key style. */
public class DeviceInfo {
    private final UsbDevice device;

    public DeviceInfo(UsbDevice device) {
        this.device = device;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        put(map, "deviceName", device.getDeviceName());
        put(map, "deviceId", device.getDeviceId());
        put(map, "vendorId", device.getVendorId());
        put(map, "productId", device.getProductId());
        put(map, "deviceClass", device.getDeviceClass());
        put(map, "deviceSubclass", device.getDeviceSubclass());
        put(map, "deviceProtocol", device.getDeviceProtocol());
        // This and the product name and version can be null; they then come out as the quoted text
        // null.
        put(map, "manufacturerName", device.getManufacturerName());
        put(map, "productName", device.getProductName());
        put(map, "version", device.getVersion());
        put(map, "interfaceCount", device.getInterfaceCount());
        return map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        // Values pass through string concatenation, so numbers become quoted text, e.g. vendorId
        // 1234 maps "vendorId" to "1234", and a later equal key overwrites.
        map.put("\"" + key + "\"", "\"" + value + "\"");
    }
}
