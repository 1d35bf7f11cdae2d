package app.core;

/** Names of the logged usage events. */
public enum EventName {
    ON_DEVICE_BARCODE_CLOSE
}
