// Stand-in for the Flutter engine's activity plugin binding (obfuscated name).
package M3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class d_2 implements S3.b {
    public final Activity a;
    public final List<Object> listeners = new ArrayList<>();

    public d_2(Activity activity) {
        this.a = activity;
    }

    public void a(t3.d_2 listener) {
        listeners.add(listener);
    }
}
