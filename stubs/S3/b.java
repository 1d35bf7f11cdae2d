// Stand-in for Flutter's ActivityPluginBinding (obfuscated name).
package S3;

public interface b {
}
