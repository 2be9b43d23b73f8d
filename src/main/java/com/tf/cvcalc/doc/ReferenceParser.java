package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.func.FunctionException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parses a reference formula to tokens in reverse Polish order. Accepted: cells ("A1", "$A$1"),
 * areas ("A1:C5"), whole rows ("2:4") and columns ("B:D"), each with an optional sheet
 * ("Sheet2!B2", "'My sheet'!A1:B3"), defined names, and unions of these with ','. Anything else
 * is a syntax error.
 */
public class ReferenceParser {

    /** Token: an area; followed by sheet (short, -1 = the evaluation sheet), row1 (int), column1 (short), row2 (int), column2 (short). */
    public static final byte AREA = 1;
    /** Token: a defined name; followed by its index in the name table (short). */
    public static final byte NAME = 2;
    /** Token: the union of the two operands before it. */
    public static final byte UNION = 3;

    private final SheetModel book;

    public ReferenceParser(SheetModel book) {
        this.book = book;
    }

    /**
     * @param formula the text, with or without a leading '='
     * @param sheetIndex the sheet the formula is written on (it decides which names are seen)
     * @param bindSheet whether references without a sheet are bound to sheetIndex (else they
     *            stay on whatever sheet the tokens are evaluated for)
     */
    public byte[] parse(String formula, int sheetIndex, boolean bindSheet) throws FunctionException {
        String text = formula.trim();
        if (text.startsWith("=")) {
            text = text.substring(1).trim();
        }
        if (text.isEmpty()) {
            throw new FunctionException(FunctionException.SYNTAX, "empty reference");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            int pos = 0;
            boolean first = true;
            while (true) {
                int end = findUnionComma(text, pos);
                parseOperand(text.substring(pos, end).trim(), sheetIndex, bindSheet, out);
                if (!first) {
                    out.writeByte(UNION);
                }
                first = false;
                if (end == text.length()) {
                    break;
                }
                pos = end + 1;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The next ',' outside quotes, or the end of the text. */
    private static int findUnionComma(String text, int from) {
        boolean quoted = false;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return i;
            }
        }
        return text.length();
    }

    private void parseOperand(String text, int sheetIndex, boolean bindSheet, DataOutputStream out)
            throws FunctionException, IOException {
        int sheet = -1;
        String ref = text;
        int bang = text.lastIndexOf('!');
        if (bang >= 0) {
            sheet = findSheet(text.substring(0, bang).trim());
            ref = text.substring(bang + 1).trim();
        } else if (bindSheet) {
            sheet = sheetIndex;
        }
        int[] area = parseArea(ref);
        if (area == null) {
            int name = bang < 0 ? book.getNameTable().find(ref, sheetIndex) : -1;
            if (name < 0) {
                throw new FunctionException(FunctionException.SYNTAX, "not a reference: " + text);
            }
            out.writeByte(NAME);
            out.writeShort(name);
            return;
        }
        out.writeByte(AREA);
        out.writeShort(sheet);
        out.writeInt(area[0]);
        out.writeShort(area[1]);
        out.writeInt(area[2]);
        out.writeShort(area[3]);
    }

    private int findSheet(String prefix) throws FunctionException {
        String name = prefix;
        if (name.length() >= 2 && name.startsWith("'") && name.endsWith("'")) {
            name = name.substring(1, name.length() - 1).replace("''", "'");
        }
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new FunctionException(FunctionException.INVALID_REFERENCE, "no sheet " + name);
    }

    /** {row1, column1, row2, column2} of "A1", "A1:B2", "A:B" or "1:2", null when it is none of them. */
    int[] parseArea(String ref) {
        int colon = ref.indexOf(':');
        String a = colon < 0 ? ref : ref.substring(0, colon);
        String b = colon < 0 ? ref : ref.substring(colon + 1);
        int[] p = parseCell(a);
        int[] q = parseCell(b);
        if (p != null && q != null) {
            return new int[] {Math.min(p[0], q[0]), Math.min(p[1], q[1]), Math.max(p[0], q[0]), Math.max(p[1], q[1])};
        }
        if (colon < 0) {
            return null;
        }
        int c1 = parseColumn(a), c2 = parseColumn(b);
        if (c1 >= 0 && c2 >= 0) {
            return new int[] {0, Math.min(c1, c2), book.getMaxRow(), Math.max(c1, c2)};
        }
        int r1 = parseRow(a), r2 = parseRow(b);
        if (r1 >= 0 && r2 >= 0) {
            return new int[] {Math.min(r1, r2), 0, Math.max(r1, r2), book.getMaxColumn()};
        }
        return null;
    }

    /** {row, column} of "B3" or "$B$3", null otherwise (also outside the sheet's limits). */
    private int[] parseCell(String s) {
        int i = 0;
        if (i < s.length() && s.charAt(i) == '$') {
            i++;
        }
        int start = i;
        while (i < s.length() && Character.isLetter(s.charAt(i)) && s.charAt(i) < 128) {
            i++;
        }
        if (i == start || i - start > 3) {
            return null;
        }
        int column = parseColumn(s.substring(start, i));
        if (i < s.length() && s.charAt(i) == '$') {
            i++;
        }
        int row = parseRow(s.substring(i));
        return column < 0 || row < 0 ? null : new int[] {row, column};
    }

    /** The 0-based column of "C" or "$C", -1 otherwise. */
    private int parseColumn(String s) {
        String t = s.startsWith("$") ? s.substring(1) : s;
        if (t.isEmpty() || t.length() > 3) {
            return -1;
        }
        int column = 0;
        for (int i = 0; i < t.length(); i++) {
            char c = Character.toUpperCase(t.charAt(i));
            if (c < 'A' || c > 'Z') {
                return -1;
            }
            column = column * 26 + (c - 'A' + 1);
        }
        return column - 1 <= book.getMaxColumn() ? column - 1 : -1;
    }

    /** The 0-based row of "7" or "$7", -1 otherwise. */
    private int parseRow(String s) {
        String t = s.startsWith("$") ? s.substring(1) : s;
        if (t.isEmpty() || t.length() > 7) {
            return -1;
        }
        for (int i = 0; i < t.length(); i++) {
            if (!Character.isDigit(t.charAt(i)) || t.charAt(i) > '9') {
                return -1;
            }
        }
        int row = Integer.parseInt(t);
        return row >= 1 && row - 1 <= book.getMaxRow() ? row - 1 : -1;
    }
}
