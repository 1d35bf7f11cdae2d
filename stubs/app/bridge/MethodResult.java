// Stand-in: a Flutter channel result or event sink under another name (the io.flutter type extends it).
package app.bridge;

public interface MethodResult {
    void success(Object result);
}
