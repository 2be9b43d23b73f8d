package com.tf.cvcalc.view.ui.text;

/**
 * The segment of a line that the layout adds text runs to: a TextLine.
 */
interface LineRun {

    /** Adds the run [start, start + length) of the given width and returns it. */
    TextRun addRun(int start, int length, float width);
}
