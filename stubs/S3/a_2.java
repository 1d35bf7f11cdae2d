// Stand-in for Flutter's ActivityAware (obfuscated name).
package S3;

public interface a_2 {
    void onAttachedToActivity(b binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(b binding);

    void onDetachedFromActivity();
}
