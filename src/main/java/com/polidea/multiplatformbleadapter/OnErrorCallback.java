package com.polidea.multiplatformbleadapter;

import errors.BleError;

/**
 * Receives the error of a BLE operation.
 */
public interface OnErrorCallback {
    void onError(BleError error);
}
