// Stand-in for Flutter's PluginRegistry.ActivityResultListener (obfuscated name); no member is called.
package t3;

public interface d_2 {
}
