// Stand-in for RxAndroidBle's BleException, the base of the library's errors (b3.*).
package b3;

public class BleException extends RuntimeException {
    public BleException(String message) {
        super(message);
    }

    public BleException(String message, Throwable cause) {
        super(message, cause);
    }
}
