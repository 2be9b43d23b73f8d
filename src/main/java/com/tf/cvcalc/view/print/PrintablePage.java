package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellRange;

import java.awt.Graphics;

/**
 * <code>PrintablePage</code>. Its responsibility is
 * <ol>
 * <li>to set-up current painting page</li>
 * <li>to paint content referred by given span</li>
 * </ol>
 */
interface PrintablePage {
    /** set-up current printing bounds according action span (spec. print range etc..).*/
    public void layout(CellRange span);
    /** paint content of current bounds to given graphics context.*/
    public void paint(Graphics g);
}
