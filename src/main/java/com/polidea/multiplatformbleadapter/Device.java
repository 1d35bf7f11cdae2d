package com.polidea.multiplatformbleadapter;

/**
 * A connected device: id is its MAC address.
 */
public class Device {
    public final String id;
    public final String name;

    public Device(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
