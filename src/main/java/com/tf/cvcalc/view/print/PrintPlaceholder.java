/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.tf.cvcalc.view.print;

class PrintPlaceholder { }
