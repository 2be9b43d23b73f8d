/*
 * Stand-in for the maker's shared font library, written from the callers in this project.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * A font handed out by FontMetricsFactory that knows its own (fractional) metrics.
 */
public class MetricsFont extends Font {

    private static final long serialVersionUID = 1L;

    MetricsFont(Font font) {
        super(font);
    }

    /** Returns the shared metrics of this font. */
    public FontMetrics getMetrics() {
        return FontMetricsFactory.getFontMetrics(this);
    }
}
