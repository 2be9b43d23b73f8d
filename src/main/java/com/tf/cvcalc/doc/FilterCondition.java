/*
 * Tests one cell against an auto filter condition. The cell's display text is compared with the
 * condition value, and the comparison is numeric only when the value parses as a number and the
 * cell holds a number. The ordering operators use the result of that comparison. Equal and not
 * equal also try a wildcard match. The begins, ends and contains operators work on lower-cased
 * text.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CellValue;

/**
 * One condition of an auto filter column: an operator and the value the cells are compared
 * with. Text comparisons ignore case; '*' and '?' are wildcards for equal and not equal.
 */
public class FilterCondition {

    public static final byte LESS = 1;
    public static final byte EQUAL = 2;
    public static final byte LESS_EQUAL = 3;
    public static final byte GREATER = 4;
    public static final byte NOT_EQUAL = 5;
    public static final byte GREATER_EQUAL = 6;
    public static final byte BEGINS_WITH = 7;
    public static final byte NOT_BEGINS_WITH = 8;
    public static final byte ENDS_WITH = 9;
    public static final byte NOT_ENDS_WITH = 10;
    public static final byte CONTAINS = 11;
    public static final byte NOT_CONTAINS = 12;

    private final byte operator;
    private final Object value;

    public FilterCondition(Object value, byte operator) {
        this.value = value;
        this.operator = operator;
    }

    public byte getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }

    /** Whether the condition can be tested: a known operator with a value. */
    public boolean isValid() {
        // An empty value is allowed only for EQUAL and NOT_EQUAL, so "equals blank" matches empty
        // cells, whose text is "". With CONTAINS, an empty value would pass every cell.
        return operator >= LESS && operator <= NOT_CONTAINS && value != null
                && (!value.toString().isEmpty() || operator == EQUAL || operator == NOT_EQUAL);
    }

    /** Whether the cell (null for an empty one) passes. */
    public boolean matches(CellValue cell) {
        String text = cell == null ? "" : cell.getDisplayText();
        String wanted = value.toString();
        Double number = toNumber(wanted);
        int cmp;
        // Value "10" against the number 9.5 gives cmp < 0, so LESS passes. Against the text "9.5"
        // the comparison is by text, so '9' > '1' and cmp > 0.
        if (number != null && cell != null && cell.isNumber()) {
            cmp = Double.compare(cell.getDoubleValue(), number);
        } else {
            cmp = text.compareToIgnoreCase(wanted);
        }
        String t = text.toLowerCase();
        String w = wanted.toLowerCase();
        switch (operator) {
        case LESS:
            return cmp < 0;
        case LESS_EQUAL:
            return cmp <= 0;
        case GREATER:
            return cmp > 0;
        case GREATER_EQUAL:
            return cmp >= 0;
        case EQUAL:
            return cmp == 0 || wildcardMatch(t, w);
        case NOT_EQUAL:
            return !(cmp == 0 || wildcardMatch(t, w));
        case BEGINS_WITH:
            return t.startsWith(w);
        case NOT_BEGINS_WITH:
            return !t.startsWith(w);
        case ENDS_WITH:
            return t.endsWith(w);
        case NOT_ENDS_WITH:
            return !t.endsWith(w);
        case CONTAINS:
            return t.contains(w);
        // Besides NOT_CONTAINS, this case also takes any operator not listed above.
        default:
            return !t.contains(w);
        }
    }

    private static Double toNumber(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean wildcardMatch(String text, String pattern) {
        // Without '*' or '?' there is no wildcard match, so only cmp decides equality.
        if (pattern.indexOf('*') < 0 && pattern.indexOf('?') < 0) {
            return false;
        }
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            // Every other character is quoted, so regex symbols in the value count as plain
            // characters. String.matches needs the whole text to match: "a*c" matches "abc", but
            // "b?" does not.
            re.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return text.matches(re.toString());
    }
}
