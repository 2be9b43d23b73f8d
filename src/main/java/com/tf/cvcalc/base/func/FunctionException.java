package com.tf.cvcalc.base.func;

/**
 * A function or reference could not be computed. The code tells why (0: no input, 6: no value to
 * compute, see the constants); without a message it is the message.
 */
public class FunctionException extends Exception {

    /** The reference is not valid. */
    public static final byte INVALID_REFERENCE = 1;
    /** The formula text cannot be parsed. */
    public static final byte SYNTAX = 2;

    public FunctionException(byte code) {
        this(code, null);
    }

    public FunctionException(byte code, String message) {
        super(message != null ? message : "function error " + code);
    }
}
