package ble;

/**
 * The BLE error under the bridge's name.
 */
public class AdapterError extends errors.BleError {
    public AdapterError(AdapterErrorCode code, String reason, Integer androidCode) {
        super(code, reason, androidCode);
    }
}
