// Stand-in for Play Billing's internal logging helper (obfuscated name): warnings go to the Android log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public class r0_2 {
    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }
}
