package com.tf.cvcalc.base.func;

/**
 * A function or reference could not be computed. The code tells why (0: no input, 6: no value to
 * compute, see the constants).
 */
public class FunctionException extends Exception {

    /** There is nothing to compute from. */
    public static final byte NO_INPUT = 0;
    /** The reference is not valid. */
    public static final byte INVALID_REFERENCE = 1;
    /** The formula text cannot be parsed. */
    public static final byte SYNTAX = 2;
    /** The arguments give no value. */
    public static final byte NO_VALUE = 6;

    private final byte code;

    public FunctionException(byte code) {
        this(code, null);
    }

    public FunctionException(byte code, String message) {
        super(message != null ? message : "function error " + code);
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
