// Stand-in for RxAndroidBle's NotificationSetupMode (obfuscated name a3.l_2); only the ordinal is read.
package a3;

public enum l_2 {
    DEFAULT, COMPAT, QUICK_SETUP
}
