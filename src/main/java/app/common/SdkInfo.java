/*
 * Exposes the device SDK level as a mutable static, read when the class initializes.
 */
package app.common;

import android.os.Build;

public final class SdkInfo {
    private SdkInfo() {}

    public static int version = Build.VERSION.SDK_INT;
}
