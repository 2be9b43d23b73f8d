package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.ui.text.TextLayout2;
import com.tf.cvcalc.view.ui.text.TextLayoutEngine;

import java.awt.Rectangle;
import java.awt.font.FontRenderContext;

/**
 * Lays out the text of one cell at a time through the text engine, for the screen and for
 * printing alike. The layout and alignment of the last cell stay available until the next call.
 */
public class PrintMetrics {

    /** The horizontal padding inside a cell, in pixels at 100 %. */
    public static class Padding {
        private final int left;
        private final int right;

        public Padding(int left, int right) {
            this.left = left;
            this.right = right;
        }

        /** Left plus right padding. */
        public int getTotal() {
            return left + right;
        }
    }

    private final TextLayoutEngine engine = new TextLayoutEngine();
    private final Rectangle cellBounds = new Rectangle();
    private final Padding padding = new Padding(2, 2);
    private TextLayout2 textLayout;

    /** A rectangle callers may fill with the bounds of the cell they measure. */
    public Rectangle getCellBounds() {
        return cellBounds;
    }

    public Padding getPadding() {
        return padding;
    }

    /**
     * Lays out the shown text of a cell in its format (wrap, rotation, indent, shrink to fit) at
     * 100 %.
     *
     * @param bounds the cell at 100 %
     * @return the layout, also returned by {@link #getTextLayout()}
     */
    public TextLayout2 layoutText(CellValue value, AlignmentFormat format, Rectangle bounds, FontRenderContext frc) {
        String shown = value == null ? null : value.getDisplayText();
        char[] text = shown == null ? new char[0] : shown.toCharArray();
        textLayout = engine.layoutCell(null, text, null, format, null, bounds.width, bounds.height, 1f, frc);
        // A number wider than its cell shows '#' marks across the cell instead of cut-off digits.
        if (value != null && value.isNumber() && textLayout.getTextWidth() > bounds.width) {
            textLayout = engine.layoutCell(null, null, null, format, null, bounds.width, bounds.height, 1f, frc);
        }
        return textLayout;
    }

    /** The layout of the last {@link #layoutText} call. */
    public TextLayout2 getTextLayout() {
        return textLayout;
    }
}
