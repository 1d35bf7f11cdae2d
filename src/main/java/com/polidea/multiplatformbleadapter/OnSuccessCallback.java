package com.polidea.multiplatformbleadapter;

/**
 * Receives the result of a BLE operation.
 */
public interface OnSuccessCallback {
    void onSuccess(Object data);
}
