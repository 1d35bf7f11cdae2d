package com.polidea.multiplatformbleadapter;

/**
 * A connected device: id is its MAC address.
 */
public class s_2 {
    public final String id;
    public final String name;

    public s_2(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
