package com.talreria.amplituda.callback;

import com.talreria.amplituda.exceptions.AmplitudaException;

/** Told when an amplitude extraction failed. */
public interface AmplitudaErrorListener {
    void onError(AmplitudaException exception);
}
