// Stand-in for the Flutter engine's plugin registry: attaches each plugin class once, and activity-aware plugins to
// the attached activity.
package M3;

import android.app.Activity;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 {
    private final c_2 engine;
    public final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private Activity activity;

    e_2(c_2 engine) {
        this.engine = engine;
    }

    public void a(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            Log.w("FlutterEngineCxnRegstry", "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine.");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(engine.binding);
        if (activity != null && plugin instanceof S3.a_2) {
            ((S3.a_2) plugin).onAttachedToActivity(new d_2(activity));
        }
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof S3.a_2) {
                ((S3.a_2) plugin).onAttachedToActivity(new d_2(activity));
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (activity != null && plugin instanceof S3.a_2) {
                ((S3.a_2) plugin).onDetachedFromActivity();
            }
        }
        activity = null;
    }

    public void destroy() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(engine.binding);
        }
        plugins.clear();
    }
}
