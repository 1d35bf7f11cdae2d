package com.talreria.amplituda;

/** The result of an amplitude extraction: the amplitudes data and the input it came from. */
public class AmplitudaResult<T> {
    public final String amplitudes;
    public final T input;

    public AmplitudaResult(String amplitudes, T input) {
        this.amplitudes = amplitudes;
        this.input = input;
    }
}
