// Stand-in for RxAndroidBle's RxBleLog (obfuscated name c3.i): writes to the Android log.
package c3;

import android.util.Log;

public final class i {
    public static void e(int priority, Throwable error, String message) {
        Log.println(priority, "RxBle", error == null ? message : message + "\n" + Log.getStackTraceString(error));
    }
}
