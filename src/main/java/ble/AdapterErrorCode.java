package ble;

/**
 * Codes of BLE errors.
 */
public enum AdapterErrorCode {
    UnknownError, OperationCancelled, OperationTimedOut, DeviceDisconnected, CharacteristicNotifyChangeFailed
}
