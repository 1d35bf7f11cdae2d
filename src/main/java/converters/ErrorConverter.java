/*
 * Picks an AdapterErrorCode from the throwable's class and wraps it, with its message, in a
 * BleError.
 */
package converters;

import ble.AdapterErrorCode;
import errors.BleError;

import java.util.concurrent.TimeoutException;

/**
 * Turns a library error into a BleError.
 */
public class ErrorConverter {
    public static BleError toError(Throwable error) {
        AdapterErrorCode code = AdapterErrorCode.UnknownError;
        // The checks run in this order, and anything matching none of the three gets UnknownError.
        if (error instanceof b3.e) {
            code = AdapterErrorCode.DeviceDisconnected;
        } else if (error instanceof TimeoutException) {
            code = AdapterErrorCode.OperationTimedOut;
        } else if (error instanceof b3.c_2) {
            code = AdapterErrorCode.CharacteristicNotifyChangeFailed;
        }
        // androidCode is always null here, and a null error throws NullPointerException at
        // getMessage.
        return new BleError(code, error.getMessage(), null);
    }
}
