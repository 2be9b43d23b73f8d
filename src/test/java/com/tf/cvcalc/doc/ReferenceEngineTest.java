/*
 * Checks how the reference engine turns typed text into ranges: each input is parsed as a formula,
 * evaluated to a CellRangeList and written back as "sheet index!ranges", so both the sheet a
 * reference resolves to and its normalised ranges are compared.
 */
package com.tf.cvcalc.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.cvcalc.base.func.FunctionException;

import org.junit.jupiter.api.Test;

/** The rules of the reference engine Go To uses: references, names, unions, errors. */
class ReferenceEngineTest {

    private final SheetModel book = new BookDocument(null).getSheetModel();

    ReferenceEngineTest() {
        book.addSheet("Sheet1");
        book.addSheet("My sheet");
        // Prices is visible from every sheet (-1), but Local only from sheet 1, so "local"
        // resolves from sheet 1 and fails from sheet 0.
        book.getNameTable().add("Prices", "'My sheet'!$B$2:$C$4", -1);
        book.getNameTable().add("Local", "Sheet1!A1", 1);
    }

    /** The evaluated reference as "sheet!ranges", written by ReferenceFormatter. */
    private String go(String reference, int sheet) throws FunctionException {
        byte[] tokens = book.getFormulaEngine().getParser().parse("=" + reference, sheet, true);
        CellRangeList list = (CellRangeList) book.getFormulaEngine().getEvaluator().evaluate(tokens, sheet);
        StringBuilder sb = new StringBuilder().append(list.getSheetIndex(book)).append('!');
        for (int i = 0; i < list.getCount(); i++) {
            sb.append(i > 0 ? "," : "").append(ReferenceFormatter.format(book, list.getRange(i), false, 0, 0));
        }
        return sb.toString();
    }

    @Test
    void referencesNamesAndUnionsEvaluateToRanges() throws Exception {
        assertEquals("0!A1", go("A1", 0));
        assertEquals("1!C3", go("$c$3", 1));
        // Corners given in either order come back normalised: C5:A1 reads as A1:C5.
        assertEquals("0!A1:C5", go("C5:A1", 0));
        assertEquals("1!B2", go("'my sheet'!B2", 0));
        assertEquals("1!B2:C4", go("Prices", 0));
        assertEquals("0!A1", go("local", 1));
        assertEquals("0!A1,B2:B3,2:4,D:E", go("A1, B2:B3 ,2:4,D:E", 0));
    }

    @Test
    void anythingElseIsAnError() {
        // Unions across two sheets, formulas that are not references and names out of scope all
        // throw FunctionException, as do empty text and cells past the grid.
        for (String bad : new String[] {"", "A0", "XFE1", "Nope!A1", "Unknown", "A1+B1", "Sheet1!A1,'My sheet'!A1", "Local"}) {
            assertThrows(FunctionException.class, () -> go(bad, 0), bad);
        }
    }
}
