package dispatch;

import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * One of the app's own plugins. The tree gives it no channel or method, so it only attaches and detaches.
 */
public class DispatchPlugin implements FlutterPlugin {
    public FlutterPluginBinding binding;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.binding = binding;
        Log.d("DispatchPlugin", "onAttachedToEngine");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        this.binding = null;
        Log.d("DispatchPlugin", "onDetachedFromEngine");
    }
}
