// Stand-in: a Flutter channel result or event sink under another name (the io.flutter type extends it).
package plugin;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
