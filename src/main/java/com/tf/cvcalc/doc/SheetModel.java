package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.doc.util.CellValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * The workbook: its sheets, the active and selected sheets, the cell formats (referenced by
 * index from the cells), colours, defined names, the Go To history and the reference engine.
 */
public class SheetModel implements SheetLimits {

    /** Rows and columns of an .xlsx book; an .xls book has 65536 x 256. */
    public static final int MAX_ROWS_XLSX = 1048576;
    public static final int MAX_COLUMNS_XLSX = 16384;

    private final List<Sheet> sheets = new ArrayList<>();
    private final List<AlignmentFormat> formats = new ArrayList<>();
    private final ColorPalette colorPalette = new ColorPalette();
    private final NameTable nameTable = new NameTable();
    private final Vector<CellRangeList> gotoHistory = new Vector<>();
    private final FormulaEngine formulaEngine = new FormulaEngine(this);
    private final DocumentProperties documentInfo;
    private int activeSheetIndex;
    private boolean isProtected;
    private int maxRow = MAX_ROWS_XLSX - 1;
    private int maxColumn = MAX_COLUMNS_XLSX - 1;

    /** An empty book with the default format at index 0. */
    public SheetModel(DocumentProperties documentInfo) {
        this.documentInfo = documentInfo;
        formats.add(new AlignmentFormat());
    }

    // ---- sheets ----

    /** Adds a sheet at the end. */
    public Sheet addSheet(String name) {
        Sheet sheet = new Sheet(this, name);
        sheets.add(sheet);
        if (sheets.size() == 1) {
            sheet.setSelected(true);
        }
        return sheet;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public Sheet getSheet(int index) {
        return sheets.get(index);
    }

    public int indexOf(Sheet sheet) {
        return sheets.indexOf(sheet);
    }

    public Sheet getActiveSheet() {
        return sheets.isEmpty() ? null : sheets.get(activeSheetIndex);
    }

    public int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    /** Makes the sheet active; unless it belongs to a group of selected sheets it becomes the only one selected. */
    public void setActiveSheetIndex(int index) {
        if (!sheets.get(index).isSelected()) {
            for (Sheet s : sheets) {
                s.setSelected(false);
            }
        }
        sheets.get(index).setSelected(true);
        activeSheetIndex = index;
    }

    public int getSelectedSheetCount() {
        int n = 0;
        for (Sheet s : sheets) {
            if (s.isSelected()) {
                n++;
            }
        }
        return n;
    }

    public boolean hasMultipleSelectedSheets() {
        return getSelectedSheetCount() > 1;
    }

    /** Same as {@link #hasMultipleSelectedSheets()}. */
    public boolean isGroupSelected() {
        return hasMultipleSelectedSheets();
    }

    /** The first visible sheet at or after the index, wrapping to the start; -1 when none. */
    public int nextVisibleSheetIndex(int from) {
        for (int k = 0; k < sheets.size(); k++) {
            int i = (from + k) % sheets.size();
            if (!sheets.get(i).isHidden()) {
                return i;
            }
        }
        return -1;
    }

    /** Whether a sheet holds a cell. */
    public boolean hasContent() {
        for (Sheet s : sheets) {
            if (s.getContentType() != Sheet.CONTENT_EMPTY) {
                return true;
            }
        }
        return false;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    /** Sets the last row and column index sheets may use. */
    public void setLimits(int maxRow, int maxColumn) {
        this.maxRow = maxRow;
        this.maxColumn = maxColumn;
    }

    /** The number of rows a sheet may use. */
    public int getRowCount() {
        return maxRow + 1;
    }

    // ---- book properties ----

    /** Whether the book's structure is protected. */
    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    /** Print titles and areas cannot be changed while the book's structure is protected. */
    public boolean isTitleLocked() {
        return isProtected();
    }

    /** The properties of the document (path, flags). */
    public DocumentProperties getDocumentInfo() {
        return documentInfo;
    }

    // ---- formats ----

    public AlignmentFormat getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : formats.get(0);
    }

    /** Adds a cell format; returns its index. */
    public int addFormat(AlignmentFormat format) {
        formats.add(format);
        return formats.size() - 1;
    }

    public int getFormatCount() {
        return formats.size();
    }

    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    // ---- names and Go To ----

    public NameTable getNameTable() {
        return nameTable;
    }

    /** The ranges visited with Go To, oldest first. */
    public Vector<CellRangeList> getGotoHistory() {
        return gotoHistory;
    }

    public void addGotoHistory(CellRangeList ranges) {
        gotoHistory.add(ranges);
    }

    public FormulaEngine getFormulaEngine() {
        return formulaEngine;
    }

    // ---- Go To Special: each selects cells of the active sheet or throws when none match ----

    /** Constants or formulas of the chosen value kinds, in the selection (or the used range when one cell is selected). */
    public void selectSpecialCells(SpecialCellCriteria criteria) {
        Sheet sheet = getActiveSheet();
        selectMatching(sheet, searchArea(sheet), (r, c) -> criteria.matches(sheet.getCell(r, c)));
    }

    /** The block of filled cells around the active cell. */
    public void selectCurrentRegion(boolean keepActiveCell) {
        Sheet sheet = getActiveSheet();
        CellCursor cursor = sheet.getCellCursor();
        CellRange region = sheet.getCurrentRegion(cursor.getActiveRow(), cursor.getActiveColumn());
        int row = keepActiveCell ? cursor.getActiveRow() : region.getFirstRow();
        int column = keepActiveCell ? cursor.getActiveColumn() : region.getFirstColumn();
        cursor.select(region, row, column);
    }

    /** Cells without a value in the selection (or the used range). */
    public void selectBlanks() {
        Sheet sheet = getActiveSheet();
        selectMatching(sheet, searchArea(sheet), (r, c) -> !sheet.hasValue(r, c));
    }

    /** Cells of each selected row whose value differs from the row's cell in the active column. */
    public void selectRowDifferences() {
        Sheet sheet = getActiveSheet();
        int column = sheet.getCellCursor().getActiveColumn();
        selectMatching(sheet, searchArea(sheet), (r, c) -> !sameValue(sheet.getCell(r, c), sheet.getCell(r, column)));
    }

    /** Cells of each selected column whose value differs from the column's cell in the active row. */
    public void selectColumnDifferences() {
        Sheet sheet = getActiveSheet();
        int row = sheet.getCellCursor().getActiveRow();
        selectMatching(sheet, searchArea(sheet), (r, c) -> !sameValue(sheet.getCell(r, c), sheet.getCell(row, c)));
    }

    /** The cell at the last used row and column. */
    public void selectLastCell() {
        Sheet sheet = getActiveSheet();
        int row = Math.max(0, sheet.getLastUsedRow());
        int column = Math.max(0, sheet.getLastUsedColumn());
        sheet.getCellCursor().selectCell(row, column);
    }

    /** Every drawing object of the sheet. */
    public void selectObjects() {
        Sheet sheet = getActiveSheet();
        if (sheet.getShapeList().getShapeCount() == 0) {
            throw new IllegalStateException(ResourceStrings.getString("ID_MSG_NO_CELLS_FOUND"));
        }
        sheet.getCellCursor().setObjectSelected(true);
    }

    private interface CellTest {
        boolean test(int row, int column);
    }

    private static boolean sameValue(CellValue a, CellValue b) {
        Object va = a == null || a.isEmpty() ? null : a.getValue();
        Object vb = b == null || b.isEmpty() ? null : b.getValue();
        return Objects.equals(va, vb);
    }

    /** The selected ranges cut to the used range; the used range alone when one cell is selected. */
    private static List<CellRange> searchArea(Sheet sheet) {
        CellCursor cursor = sheet.getCellCursor();
        CellRange used = new CellRange(0, 0, Math.max(0, sheet.getLastUsedColumn()), Math.max(0, sheet.getLastUsedRow()));
        List<CellRange> area = new ArrayList<>();
        if (cursor.isSingleCell()) {
            area.add(used);
            return area;
        }
        for (CellRange r : cursor.getRanges()) {
            if (r.intersects(used)) {
                area.add(new CellRange(r.getFirstColumn(), r.getFirstRow(), Math.min(r.getLastColumn(), used.getLastColumn()),
                        Math.min(r.getLastRow(), used.getLastRow())));
            }
        }
        return area;
    }

    /** Selects the matching cells, joined into runs along rows; throws when there is none. */
    private static void selectMatching(Sheet sheet, List<CellRange> area, CellTest test) {
        CellRangeList found = new CellRangeList();
        for (CellRange r : area) {
            for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
                int runStart = -1;
                for (int c = r.getFirstColumn(); c <= r.getLastColumn() + 1; c++) {
                    boolean hit = c <= r.getLastColumn() && test.test(row, c);
                    if (hit && runStart < 0) {
                        runStart = c;
                    } else if (!hit && runStart >= 0) {
                        found.addRange(new CellRange(runStart, row, c - 1, row));
                        runStart = -1;
                    }
                }
            }
        }
        if (found.getCount() == 0) {
            throw new IllegalStateException(ResourceStrings.getString("ID_MSG_NO_CELLS_FOUND"));
        }
        CellCursor cursor = sheet.getCellCursor();
        CellRange first = found.getRange(0);
        cursor.select(first, first.getFirstRow(), first.getFirstColumn());
        for (int i = 1; i < found.getCount(); i++) {
            cursor.addRange(found.getRange(i));
        }
    }
}
