package com.tf.cvcalc.doc;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The sizes along one axis of a sheet: row heights or column widths in pixels at 100 %, with
 * hidden rows or columns (size 0).
 */
public class AxisLayout {

    private int defaultSize;
    private final Map<Integer, Integer> sizes = new HashMap<>();
    private final BitSet hidden = new BitSet();

    public AxisLayout(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public void setDefaultSize(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public void setSize(int index, int size) {
        sizes.put(index, size);
    }

    public boolean isHidden(int index) {
        return hidden.get(index);
    }

    public void setHidden(int index, boolean isHidden) {
        hidden.set(index, isHidden);
    }

    /** The size at 100 %, 0 when hidden. */
    public int getSize(int index) {
        if (hidden.get(index)) {
            return 0;
        }
        Integer s = sizes.get(index);
        return s != null ? s : defaultSize;
    }

    /** The size at the zoom (1 = 100 %), 0 when hidden. */
    public int getSize(int index, float zoom) {
        return Math.round(getSize(index) * zoom);
    }

    /** The total size of indexes from (included) to end (excluded) at the zoom. */
    public int getTotal(int from, int end, float zoom) {
        int total = 0;
        for (int i = from; i < end; i++) {
            total += getSize(i, zoom);
        }
        return total;
    }

    /** Same as {@link #getSize(int)}, for row heights. */
    public int getHeight(int index) {
        return getSize(index);
    }

    /** Same as {@link #getSize(int, float)}, for row heights. */
    public int getHeight(int index, float zoom) {
        return getSize(index, zoom);
    }

    /** Same as {@link #getSize(int, float)}, for column widths. */
    public int getWidth(int index, float zoom) {
        return getSize(index, zoom);
    }
}
