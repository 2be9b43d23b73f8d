package com.tf.cvcalc.view.print;

/**
 * Thrown while collecting pages when there is nothing to print.
 */
public class EmptyPrintException extends Exception {

    public EmptyPrintException() {
        super("Nothing to print");
    }
}
