// Stand-in for a library activity accessor (obfuscated name).
package t3;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface a_2 {
    Activity j();

    void x(PluginRegistry.ActivityResultListener listener);
}
