/*
 * Turns the byte tokens written by ReferenceParser into one CellRangeList with a stack: areas and
 * names push a list, and a union pops two lists and pushes their merge. A name is resolved by
 * parsing its reference text again and evaluating that one level deeper.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.func.FunctionException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Evaluates the tokens of {@link ReferenceParser} to the {@link CellRangeList} they stand for.
 * A union must stay on one sheet.
 */
public class ReferenceEvaluator {

    /** How deep names may refer to names. */
    private static final int MAX_DEPTH = 16;

    private final SheetModel book;
    private final ReferenceParser parser;

    public ReferenceEvaluator(SheetModel book, ReferenceParser parser) {
        this.book = book;
        this.parser = parser;
    }

    /**
     * @param tokens the parsed formula
     * @param sheetIndex the sheet references without a sheet of their own are on
     * @return the ranges, with their sheet index set
     */
    public Object evaluate(byte[] tokens, int sheetIndex) throws FunctionException {
        return evaluate(tokens, sheetIndex, 0);
    }

    private CellRangeList evaluate(byte[] tokens, int sheetIndex, int depth) throws FunctionException {
        if (depth > MAX_DEPTH) {
            throw new FunctionException(FunctionException.INVALID_REFERENCE, "names refer to each other");
        }
        Deque<CellRangeList> stack = new ArrayDeque<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(tokens));
        try {
            // Runs until every byte is read; a token cut short makes a read throw an IOException,
            // reported below as a syntax error.
            while (in.available() > 0) {
                byte token = in.readByte();
                if (token == ReferenceParser.AREA) {
                    int sheet = in.readShort();
                    int r1 = in.readInt(), c1 = in.readShort(), r2 = in.readInt(), c2 = in.readShort();
                    // A stored sheet of -1 stands for the evaluation sheet, so tokens parsed
                    // without a bound sheet follow whatever sheet they are evaluated for.
                    CellRangeList list = new CellRangeList(sheet >= 0 ? sheet : sheetIndex);
                    list.addRange(new CellRange(c1, r1, c2, r2));
                    stack.push(list);
                } else if (token == ReferenceParser.NAME) {
                    int index = in.readShort();
                    NameTable names = book.getNameTable();
                    // A book-wide name (scope below 0) is read on the evaluation sheet; a sheet's
                    // name is read on its own sheet, which also decides which names its text sees.
                    int scope = names.getScope(index) >= 0 ? names.getScope(index) : sheetIndex;
                    stack.push(evaluate(parser.parse(names.getReference(index), scope, true), scope, depth + 1));
                } else if (token == ReferenceParser.UNION) {
                    // Operands come in reverse Polish order, so the right one is on top: for
                    // "A1,B2" the stack holds A1 then B2, and B2 is merged into A1's list.
                    CellRangeList right = stack.pop();
                    CellRangeList left = stack.pop();
                    if (left.getSheetIndex(book) != right.getSheetIndex(book)) {
                        throw new FunctionException(FunctionException.INVALID_REFERENCE, "a union must stay on one sheet");
                    }
                    left.addAll(right);
                    stack.push(left);
                } else {
                    throw new FunctionException(FunctionException.SYNTAX, "unknown token " + token);
                }
            }
        } catch (IOException e) {
            throw new FunctionException(FunctionException.SYNTAX, "truncated tokens");
        }
        // No list means there was no operand; more than one means operands without a union joining
        // them.
        if (stack.size() != 1) {
            throw new FunctionException(FunctionException.SYNTAX, "not one reference");
        }
        return stack.pop();
    }
}
