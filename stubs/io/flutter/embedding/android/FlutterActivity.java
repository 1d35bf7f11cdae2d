// Stand-in for the Flutter embedding's FlutterActivity: no view and no Dart VM; onCreate builds the engine stand-in
// (reached as b.b) and attaches this activity to its plugin registry.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import M3.c_2;

public class FlutterActivity extends Activity {
    public Delegate b;

    /** Configures the engine before plugins are added; the app may override it. */
    public void e(c_2 flutterEngine) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new Delegate();
        b.b = new c_2(getApplicationContext());
        e(b.b);
        b.b.d.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (b != null && b.b != null) {
            b.b.d.detachFromActivity();
            b.b.d.destroy();
        }
        super.onDestroy();
    }

    public static class Delegate {
        public c_2 b;
    }
}
