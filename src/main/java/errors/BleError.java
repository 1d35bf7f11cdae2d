package errors;

import ble.AdapterErrorCode;

/**
 * A BLE error: its code, a reason and the Android status code when there is one.
 */
public class BleError extends Throwable {
    public final AdapterErrorCode code;
    public final String reason;
    public final Integer androidCode;

    public BleError(AdapterErrorCode code, String reason, Integer androidCode) {
        super(code + ": " + reason);
        this.code = code;
        this.reason = reason;
        this.androidCode = androidCode;
    }
}
