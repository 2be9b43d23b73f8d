package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CellValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter of one column of an {@link AutoFilter} (the type keeps the name its callers use):
 * no condition, one condition, or two joined with AND or OR.
 */
public class ImageShape {

    private final AutoFilter owner;
    private final int column;
    private FilterCondition first;
    private FilterCondition second;
    private boolean and = true;

    ImageShape(AutoFilter owner, int column) {
        this.owner = owner;
        this.column = column;
    }

    public AutoFilter getOwner() {
        return owner;
    }

    /** Same as {@link #getOwner()}. */
    public AutoFilter getAutoFilter() {
        return getOwner();
    }

    /** The sheet column filtered. */
    public int getColumn() {
        return column;
    }

    /** This column's part of the filter range, header cell included. */
    public CellRange getRange() {
        CellRange r = owner.getRange();
        return new CellRange(column, r.getFirstRow(), column, r.getLastRow());
    }

    /** The different texts of the column's data cells: numbers first in numeric order, then texts. */
    public DistinctValues getDistinctValues() {
        CellRange r = getRange();
        Map<String, CellValue> seen = new LinkedHashMap<>();
        for (int row = r.getFirstRow() + 1; row <= r.getLastRow(); row++) {
            CellValue c = owner.getSheet().getCell(row, column);
            if (c != null && !c.getDisplayText().isEmpty()) {
                seen.putIfAbsent(c.getDisplayText(), c);
            }
        }
        List<CellValue> cells = new ArrayList<>(seen.values());
        cells.sort((a, b) -> a.isNumber() != b.isNumber() ? (a.isNumber() ? -1 : 1)
                : a.isNumber() ? Double.compare(a.getDoubleValue(), b.getDoubleValue())
                : a.getDisplayText().compareToIgnoreCase(b.getDisplayText()));
        Object[] values = new Object[cells.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = cells.get(i).getDisplayText();
        }
        return new DistinctValues(values);
    }

    public boolean hasCustomFilter() {
        return first != null;
    }

    public FilterCondition getFirstCondition() {
        return first;
    }

    public FilterCondition getSecondCondition() {
        return second;
    }

    public boolean isAndCondition() {
        return and;
    }

    /** Drops the conditions, so the column shows every row again. */
    public void clearCustomFilter() {
        first = null;
        second = null;
        and = true;
        owner.apply();
    }

    public static FilterCriteria createCriteria(Object value, byte operator) {
        return new FilterCriteria(value == null ? "" : value.toString().trim(), operator);
    }

    /** Filters the column by one condition; false (and nothing changes) when it cannot be tested. */
    public boolean applyCustomFilter(FilterCriteria criteria, byte operator) {
        FilterCondition c = new FilterCondition(criteria.getValue(), operator);
        if (!c.isValid()) {
            return false;
        }
        first = c;
        second = null;
        and = true;
        owner.apply();
        return true;
    }

    /** Filters the column by two conditions joined with AND or OR. */
    public boolean applyCombinedFilter(FilterCriteria criteria1, byte operator1, boolean isAnd,
            FilterCriteria criteria2, byte operator2) {
        FilterCondition c1 = new FilterCondition(criteria1.getValue(), operator1);
        FilterCondition c2 = new FilterCondition(criteria2.getValue(), operator2);
        if (!c1.isValid() || !c2.isValid()) {
            return false;
        }
        first = c1;
        second = c2;
        and = isAnd;
        owner.apply();
        return true;
    }

    /** Whether a cell of this column passes the filter. */
    public boolean accepts(CellValue cell) {
        if (first == null) {
            return true;
        }
        boolean a = first.matches(cell);
        if (second == null) {
            return a;
        }
        return and ? a && second.matches(cell) : a || second.matches(cell);
    }
}
