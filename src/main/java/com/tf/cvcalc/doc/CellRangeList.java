package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges of cells on one sheet (a multiple selection, a Go To result, a print area).
 */
public class CellRangeList implements Cloneable {

    private ArrayList<CellRange> ranges = new ArrayList<>();
    /** The sheet the ranges are on; -1 means the book's active sheet. */
    private int sheetIndex = -1;

    public CellRangeList() {
    }

    public CellRangeList(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** Adds a range of one cell. */
    public void add(int row, int column) {
        addRange(CellRange.cell(row, column));
    }

    public void addRange(CellRange range) {
        ranges.add(range);
    }

    /** Adds every range of the other list. */
    public void addAll(CellRangeList other) {
        for (CellRange r : other.ranges) {
            ranges.add(r.clone());
        }
    }

    public void clear() {
        ranges.clear();
    }

    public void setRange(int index, CellRange range) {
        ranges.set(index, range);
    }

    public boolean contains(int row, int column) {
        for (CellRange r : ranges) {
            if (r.contains(row, column)) {
                return true;
            }
        }
        return false;
    }

    public int getCount() {
        return ranges.size();
    }

    /** Same as {@link #getCount()}. */
    public int getRangeCount() {
        return getCount();
    }

    public CellRange getRange(int index) {
        return ranges.get(index);
    }

    public CellRange[] getRanges() {
        return ranges.toArray(new CellRange[0]);
    }

    protected List<CellRange> rangeList() {
        return ranges;
    }

    /** The index of the sheet the ranges are on (the book's active sheet when not set). */
    public int getSheetIndex(SheetModel book) {
        return sheetIndex >= 0 ? sheetIndex : book.getActiveSheetIndex();
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /**
     * Orders the corners of every range; with {@code dropContained} also removes ranges that lie
     * inside another range of the list.
     */
    public void normalize(boolean dropContained) {
        for (CellRange r : ranges) {
            r.normalize();
        }
        if (dropContained) {
            for (int i = ranges.size() - 1; i >= 0; i--) {
                for (int j = 0; j < ranges.size(); j++) {
                    if (i != j && ranges.get(j).contains(ranges.get(i)) && (!ranges.get(i).equals(ranges.get(j)) || j < i)) {
                        ranges.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /** A deep copy: the ranges are copied too. */
    @Override
    public CellRangeList clone() {
        try {
            CellRangeList c = (CellRangeList) super.clone();
            c.ranges = new ArrayList<>();
            for (CellRange r : ranges) {
                c.ranges.add(r.clone());
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (CellRange r : ranges) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(r);
        }
        return sb.toString();
    }
}
