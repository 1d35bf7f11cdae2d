// Stand-in for the Flutter embedding's FlutterActivity: no view and no Dart VM; onCreate builds the engine stand-in
// and attaches this activity to its plugin registry.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Configures the engine before plugins are added; the app may override it. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(getApplicationContext());
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().detachFromActivity();
            flutterEngine.getPlugins().destroy();
        }
        super.onDestroy();
    }
}
