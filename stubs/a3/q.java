// Stand-in for RxAndroidBle's client state (obfuscated name a3.q).
package a3;

public enum q {
    BLUETOOTH_NOT_ENABLED, LOCATION_SERVICES_NOT_ENABLED, READY
}
