package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The font table of a book: the ParagraphFormats that rich-text runs (AttributeRun) name by index.
 */
public class FormatContext {

    private final List<ParagraphFormat> formats = new ArrayList<>();

    /** Returns the font of the index. */
    public ParagraphFormat getFormat(int index) {
        return formats.get(index);
    }

    /** Adds a font and returns its index. */
    public int addFormat(ParagraphFormat format) {
        formats.add(format);
        return formats.size() - 1;
    }

    /** Returns the index of this very font (compared by identity), or -1. */
    public int indexOf(ParagraphFormat format) {
        for (int i = 0; i < formats.size(); i++) {
            if (formats.get(i) == format) {
                return i;
            }
        }
        return -1;
    }
}
