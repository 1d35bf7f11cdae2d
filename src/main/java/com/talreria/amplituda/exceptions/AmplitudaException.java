/*
 * Checked exception with an int code. Each message gets a fixed documentation pointer appended,
 * and the no-argument form uses a generic message and code 1.
 */
package com.talreria.amplituda.exceptions;

public class AmplitudaException extends Exception {

    protected final int code;

    public AmplitudaException(String message, int code) {
        super(message + "\nRead Amplituda doc here: https://github.com/lincollincol/Amplituda");
        this.code = code;
    }

    public AmplitudaException() {
        this("Something went wrong!", 1);
    }

    public int getCode() {
        return code;
    }
}
