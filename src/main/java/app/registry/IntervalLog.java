package app.registry;

import android.util.Log;

public final class IntervalLog {
    /** Notes that another 50 interval samples were recorded (IntervalTimer passes no figures). */
    public static void log() {
        Log.d("IntervalTimer", "50 more interval samples recorded");
    }
}
