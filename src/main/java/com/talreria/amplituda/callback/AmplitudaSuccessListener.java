package com.talreria.amplituda.callback;

import com.talreria.amplituda.AmplitudaResult;

/** Told when an amplitude extraction succeeded. */
public interface AmplitudaSuccessListener<T> {
    void onSuccess(AmplitudaResult<T> result);
}
