/*
 * Creates the BLE error reported when an operation is cancelled.
 */
package util;

import ble.AdapterErrorCode;
import errors.BleError;

public final class ErrorUtils {
    public static BleError cancelled() {
        return new BleError(AdapterErrorCode.OperationCancelled, "Operation was cancelled", null);
    }
}
