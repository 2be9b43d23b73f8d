package com.tf.cvcalc.ctrl;

/**
 * Something that releases its listeners and references when its window goes away.
 */
public interface Disposable {

    void dispose();
}
