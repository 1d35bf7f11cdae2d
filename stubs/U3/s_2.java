// Stand-in: MethodChannel.Result under an obfuscated name (MethodChannel.Result extends it).
package U3;

public interface s_2 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
