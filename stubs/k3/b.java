// Stand-in for RxAndroidBle's ScanCallbackType (obfuscated name k3.b).
package k3;

public enum b {
    CALLBACK_TYPE_FIRST_MATCH, CALLBACK_TYPE_MATCH_LOST
}
