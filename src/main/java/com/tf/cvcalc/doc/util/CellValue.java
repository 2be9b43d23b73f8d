package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.SheetModel;

/**
 * The content of one cell: its value kind and value, the text shown for it, the formula that
 * computed it (when there is one) and the index of its format in the book's format list.
 */
public class CellValue {

    /** A cell holding only a format. */
    public static final byte EMPTY = 0;
    public static final byte NUMBER = 1;
    public static final byte TEXT = 2;
    public static final byte BOOLEAN = 3;
    public static final byte ERROR = 4;

    private final byte kind;
    private final Object value;
    private final String displayText;
    private final String formula;
    private final int formatIndex;
    private boolean wrapped;

    /**
     * @param kind one of the kind constants (for a formula: the kind of its cached result)
     * @param value a Double, String, Boolean or error text (such as "#DIV/0!"), null when empty
     * @param displayText the text as shown in the cell
     * @param formula the formula text without '=' or null
     * @param formatIndex index into the book's format list
     */
    public CellValue(byte kind, Object value, String displayText, String formula, int formatIndex) {
        this.kind = kind;
        this.value = value;
        this.displayText = displayText == null ? "" : displayText;
        this.formula = formula;
        this.formatIndex = formatIndex;
    }

    public byte getKind() {
        return kind;
    }

    public Object getValue() {
        return value;
    }

    public boolean isEmpty() {
        return kind == EMPTY;
    }

    public boolean isNumber() {
        return kind == NUMBER;
    }

    public boolean isText() {
        return kind == TEXT;
    }

    public boolean isBoolean() {
        return kind == BOOLEAN;
    }

    public boolean isError() {
        return kind == ERROR;
    }

    public boolean isFormula() {
        return formula != null;
    }

    /** The number of a number cell (true as 1 for a boolean); 0 otherwise. */
    public double getDoubleValue() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return 0;
    }

    /** The text shown in the cell. */
    public String getDisplayText() {
        return displayText;
    }

    /** The text shown in the cell (the book is where the formats live). */
    public String getText(SheetModel book) {
        return getDisplayText();
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    /** Whether the text wraps in its cell (copied from the cell format when the cell is read). */
    public boolean isWrapped() {
        return wrapped;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public String toString() {
        return displayText;
    }
}
