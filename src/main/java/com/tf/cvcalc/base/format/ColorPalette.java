package com.tf.cvcalc.base.format;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * The colours of a book, by index. Indexes 0-63 are the legacy palette (a .xls file may redefine
 * them with setColor); AUTOMATIC is the window text colour; colours given as RGB (.xlsx) are
 * appended with addColor, which returns their index.
 */
public class ColorPalette {

    /** The automatic (window text) colour. */
    public static final int AUTOMATIC = 64;

    /** The first index that addColor hands out. */
    private static final int FIRST_ADDED = 0x100;

    private final Color[] legacy = new Color[AUTOMATIC + 1];
    private final List<Color> added = new ArrayList<>();

    /** A palette with the default legacy colours. */
    public ColorPalette() {
        for (Map.Entry<Integer, HSSFColor> e : HSSFColor.getIndexHash().entrySet()) {
            int index = e.getKey();
            if (index >= 0 && index <= AUTOMATIC) {
                short[] rgb = e.getValue().getTriplet();
                legacy[index] = new Color(rgb[0], rgb[1], rgb[2]);
            }
        }
        legacy[AUTOMATIC] = Color.BLACK;
    }

    /**
     * Returns the colour of the index. An index without a colour (for example the system
     * background 65) gives the automatic colour.
     */
    public Color getColor(int index) {
        Color color = null;
        if (index >= 0 && index < legacy.length) {
            color = legacy[index];
        } else if (index >= FIRST_ADDED && index - FIRST_ADDED < added.size()) {
            color = added.get(index - FIRST_ADDED);
        }
        return color == null ? legacy[AUTOMATIC] : color;
    }

    /** Redefines a legacy palette entry (0-64). */
    public void setColor(int index, Color color) {
        legacy[index] = color;
    }

    /** Returns the index of the RGB colour, adding it the first time. */
    public int addColor(Color color) {
        int i = added.indexOf(color);
        if (i < 0) {
            added.add(color);
            i = added.size() - 1;
        }
        return FIRST_ADDED + i;
    }
}
