package com.tf.cvcalc.doc;

/**
 * The protection of a sheet: whether it is protected, and so which cells may change.
 */
public class SheetProtection {

    private boolean isProtected;

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    /** Whether a cell with the given locked state may be changed. */
    public boolean isModifiable(boolean locked) {
        return !isProtected || !locked;
    }
}
