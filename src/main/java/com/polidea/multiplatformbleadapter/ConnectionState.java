package com.polidea.multiplatformbleadapter;

/**
 * Connection state reported to the state callback.
 */
public enum ConnectionState {
    CONNECTED, DISCONNECTED
}
