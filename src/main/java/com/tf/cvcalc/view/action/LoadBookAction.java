/*
 * Turns a file into a BookDocument and hands it to ShowBookAction. load catches read failures and
 * reports them, and read picks a path by extension. Text files are split into records and cells;
 * workbooks are opened through POI, retrying with a password, then copied sheet by sheet into the
 * model. Cell styles and fonts are converted once each and cached in maps shared across all sheets
 * of a book. Print settings are read in a second pass after every sheet exists, and the POI
 * workbook is closed once copying ends, even when it throws.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.ParagraphFormat;
import com.tf.cvcalc.base.func.FunctionException;
import com.tf.cvcalc.base.util.MessageUtil;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.ReferenceEvaluator;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.doc.filter.FilterContext;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.dlg.PasswordDialog;
import com.tf.cvcalc.view.dlg.TextEncodingDialog;
import com.tf.io.DocumentSource;
import com.tf.io.StreamUtil;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PageMargin;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Opens a file in a frame: .xls/.xlsx workbooks through POI (asking for the password of a
 * protected one), .csv/.txt files after the user chose their encoding. The book read goes to
 * {@link ShowBookAction}, which shows it read-only.
 */
public class LoadBookAction {

    /** Column widths are read for at least this many columns. */
    private static final int MIN_COLUMNS = 256;

    /**
     * Parent of the password and encoding dialogs, and the frame ShowBookAction shows the book in.
     */
    private final ViewFrame frame;

    public LoadBookAction(ViewFrame frame) {
        this.frame = frame;
    }

    /**
     * Reads the file and shows it in the frame. A file that cannot be read gives a message.
     *
     * @return the document, or null when nothing was opened (cancelled or unreadable)
     */
    public BookDocument load(File file) {
        BookDocument document;
        try {
            document = read(file);
        } catch (IOException | RuntimeException e) {
            // The message names the file; the exception's own message, when it has one, goes on a
            // second line.
            String text = MessageUtil.format(ResourceStrings.getString("ID_MSG_CANNOT_OPEN_FILE"), file.getName());
            ModeUtil.showMessage(e.getMessage() == null ? text : text + "\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // A null document means the user cancelled a dialog, so nothing is shown and no message is
        // given.
        if (document != null) {
            new ShowBookAction(this, frame).execute(new FilterContext(document));
        }
        return document;
    }

    /** Reads the file by its extension; null when the user cancelled. */
    public BookDocument read(File file) throws IOException {
        // Lower-cased so .CSV and .Txt match too; any other extension, or none, goes to POI.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".csv") || name.endsWith(".txt")) {
            String encoding = chooseEncoding(new DocumentSource(file), file.getName());
            // Commas separate .csv fields and tabs separate .txt fields.
            return encoding == null ? null : readText(file, encoding, name.endsWith(".csv") ? ',' : '\t');
        }
        Workbook workbook = openWorkbook(file);
        if (workbook == null) {
            return null;
        }
        try {
            return readWorkbook(file, workbook);
        } finally {
            // Closed in finally because readWorkbook copies what it needs, so the workbook goes
            // whether the copy returns or throws.
            workbook.close();
        }
    }

    /** Opens the workbook, asking for the password as long as it is protected and wrong; null when cancelled. */
    private Workbook openWorkbook(File file) throws IOException {
        // Starts null so a workbook without encryption opens on the first try.
        String password = null;
        while (true) {
            try {
                // Opens read-only; an EncryptedDocumentException means a password is needed or the
                // one given is wrong.
                return WorkbookFactory.create(file, password, true);
            } catch (EncryptedDocumentException e) {
                // Only a failed non-null password is reported as wrong; the first failure just
                // asks.
                if (password != null) {
                    ModeUtil.showMessage(ResourceStrings.getString("ID_MSG_WRONG_PASSWORD"), JOptionPane.ERROR_MESSAGE);
                }
                password = askPassword(file.getName());
                if (password == null) {
                    return null;
                }
            }
        }
    }

    /** Asks for a workbook's password; null when cancelled. */
    protected String askPassword(String fileName) {
        PasswordDialog dialog = new PasswordDialog(frame, true, fileName);
        dialog.setVisible(true);
        return dialog.getPassword();
    }

    /** Lets the user choose the encoding of a text file; null when cancelled. */
    protected String chooseEncoding(DocumentSource source, String fileName) {
        TextEncodingDialog dialog = new TextEncodingDialog(frame, source, fileName);
        dialog.setVisible(true);
        return dialog.isConfirmed() ? AppContext.getInstance().getDefaultEncoding() : null;
    }

    // ---- text files ----

    /** Reads a text file into one sheet, a line per row, fields split at the separator ('"' quotes a field). */
    public static BookDocument readText(File file, String encoding, char separator) {
        BookDocument document = new BookDocument(file);
        SheetModel book = document.getSheetModel();
        // Strips the last extension: data.csv gives data, while .csv gives an empty base, so the
        // whole name is used.
        String base = file.getName().replaceFirst("\\.[^.]*$", "");
        Sheet sheet = book.addSheet(base.isEmpty() ? file.getName() : base);
        // The whole file is read into memory and decoded with the given charset name; an unknown
        // name throws, and load reports it.
        String text = new String(StreamUtil.readBytes(new DocumentSource(file)), Charset.forName(encoding));
        // A leading byte order mark would otherwise become part of the first cell's text.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        int row = 0;
        for (List<String> fields : splitRecords(text, separator)) {
            // Fields past the book's last column are dropped, and empty fields leave no cell.
            for (int column = 0; column < fields.size() && column <= book.getMaxColumn(); column++) {
                String f = fields.get(column);
                if (!f.isEmpty()) {
                    sheet.setCell(row, column, textCell(f));
                }
            }
            // The row advances for every record, so a blank line leaves an empty row.
            row++;
        }
        return document;
    }

    /** A number when the whole field is one, text otherwise. */
    private static CellValue textCell(String field) {
        // Trimmed only for the number test; the stored display text keeps the surrounding spaces.
        String t = field.trim();
        // Accepts 12, -3.5, .5, 7. and 1e3; rejects 1,000, $5 and blank text, which stay text.
        if (t.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            return new CellValue(CellValue.NUMBER, Double.valueOf(t), field, null, 0);
        }
        return new CellValue(CellValue.TEXT, field, field, null, 0);
    }

    /** The records of the text, each a list of fields; quoted fields may hold separators, quotes ("") and line breaks. */
    static List<List<String>> splitRecords(String text, char separator) {
        // Example: a,"b,""c"""CRLF x gives [[a, b,"c"], [x]]. The comma inside quotes stays in the
        // field, the doubled quote becomes one, and CRLF ends the first record.
        List<List<String>> records = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote stands for one literal quote, and the index skips
                // the second.
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"' && field.length() == 0) {
                // A quote opens quoting only at the start of a field; elsewhere it is kept as a
                // character, and text after a closing quote joins the same field.
                quoted = true;
            } else if (c == separator) {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                // CRLF counts as one line break; a lone CR or LF also ends the record.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                fields.add(field.toString());
                field.setLength(0);
                records.add(fields);
                fields = new ArrayList<>();
            } else {
                field.append(c);
            }
        }
        // A trailing newline leaves both field and fields empty, so no empty last record is added,
        // while a trailing separator keeps an empty last field.
        if (field.length() > 0 || !fields.isEmpty()) {
            fields.add(field.toString());
            records.add(fields);
        }
        return records;
    }

    // ---- workbooks ----

    /** Copies an open POI workbook into a new document. */
    public static BookDocument readWorkbook(File file, Workbook workbook) {
        BookDocument document = new BookDocument(file);
        SheetModel book = document.getSheetModel();
        if (workbook instanceof HSSFWorkbook) {
            // HSSF (.xls) workbooks get smaller row and column limits than the model's defaults.
            book.setLimits(65535, 255);
            HSSFPalette palette = ((HSSFWorkbook) workbook).getCustomPalette();
            // Copies the workbook palette from index 8 up to AUTOMATIC; entries below 8 are left
            // as the model has them.
            for (int i = 8; i < ColorPalette.AUTOMATIC; i++) {
                HSSFColor c = palette.getColor(i);
                if (c != null) {
                    short[] rgb = c.getTriplet();
                    book.getColorPalette().setColor(i, new Color(rgb[0], rgb[1], rgb[2]));
                }
            }
            // .xls takes its write-protect flag and .xlsx its structure lock; other workbook types
            // leave protection untouched.
            book.setProtected(((HSSFWorkbook) workbook).isWriteProtected());
        } else if (workbook instanceof XSSFWorkbook) {
            book.setProtected(((XSSFWorkbook) workbook).isStructureLocked());
        }
        DataFormatter formatter = new DataFormatter();
        // Formula cells show the result stored in the file; nothing is recalculated on load.
        formatter.setUseCachedValuesForFormulaCells(true);
        // Shared across sheets: POI style index to model format index, and POI font index to font,
        // so each is converted once per book.
        Map<Integer, Integer> formats = new HashMap<>();
        Map<Integer, ParagraphFormat> fonts = new HashMap<>();
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            org.apache.poi.ss.usermodel.Sheet ps = workbook.getSheetAt(i);
            Sheet sheet = book.addSheet(ps.getSheetName());
            // Hidden and very hidden sheets both become hidden.
            sheet.setHidden(workbook.isSheetHidden(i) || workbook.isSheetVeryHidden(i));
            sheet.setSelected(ps.isSelected());
            // readCells runs first because readLayout uses the sheet's last used column.
            readCells(workbook, ps, sheet, formatter, formats, fonts);
            readLayout(ps, sheet);
        }
        for (Name n : workbook.getAllNames()) {
            // Skips function names, built-in _xlnm names such as print areas and titles, and names
            // with no formula.
            if (!n.isFunctionName() && !n.getNameName().startsWith("_xlnm") && n.getRefersToFormula() != null) {
                book.getNameTable().add(n.getNameName(), n.getRefersToFormula(), n.getSheetIndex());
            }
        }
        // A second pass once every sheet exists; book.getSheet(index) matches POI's index because
        // sheets were added in the same order.
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            readPrintSetup(workbook, i, book);
        }
        if (book.getSheetCount() > 0) {
            // Clamped so an active index beyond the sheets read cannot select a missing sheet.
            book.setActiveSheetIndex(Math.min(workbook.getActiveSheetIndex(), book.getSheetCount() - 1));
        }
        return document;
    }

    /**
     * Copies each stored cell's value, display text, formula and format; the caches mean each POI
     * style is converted once.
     */
    private static void readCells(Workbook workbook, org.apache.poi.ss.usermodel.Sheet ps, Sheet sheet,
            DataFormatter formatter, Map<Integer, Integer> formats, Map<Integer, ParagraphFormat> fonts) {
        SheetModel book = sheet.getModel();
        // POI iterates only the rows and cells present in the file, so untouched cells cost
        // nothing.
        for (Row row : ps) {
            for (Cell cell : row) {
                CellStyle style = cell.getCellStyle();
                Integer format = formats.get((int) style.getIndex());
                if (format == null) {
                    // A plain style 0 in a book still holding only its default format maps to
                    // format 0 instead of adding a copy; any other style adds a converted format.
                    format = style.getIndex() == 0 && book.getFormatCount() == 1 && isPlain(workbook, style)
                            ? 0 : book.addFormat(toFormat(workbook, style, book.getColorPalette(), fonts));
                    formats.put((int) style.getIndex(), format);
                }
                CellType type = cell.getCellType();
                // The formula text is kept and the type is replaced by the cached result's type,
                // so a formula cell is stored as its last value.
                String formula = type == CellType.FORMULA ? cell.getCellFormula() : null;
                if (type == CellType.FORMULA) {
                    type = cell.getCachedFormulaResultType();
                }
                CellValue value;
                String text = formatter.formatCellValue(cell);
                switch (type) {
                case NUMERIC:
                    value = new CellValue(CellValue.NUMBER, cell.getNumericCellValue(), text, formula, format);
                    break;
                case STRING:
                    value = new CellValue(CellValue.TEXT, cell.getStringCellValue(), text, formula, format);
                    break;
                case BOOLEAN:
                    value = new CellValue(CellValue.BOOLEAN, cell.getBooleanCellValue(), text, formula, format);
                    break;
                case ERROR:
                    // The error code becomes its display string, e.g. #DIV/0!, which serves as
                    // both value and text.
                    String error = FormulaError.forInt(cell.getErrorCellValue()).getString();
                    value = new CellValue(CellValue.ERROR, error, error, formula, format);
                    break;
                default:
                    // Blank cells with format 0 and no formula are skipped; a styled blank still
                    // gets an EMPTY cell so its format is kept.
                    if (format == 0 && formula == null) {
                        continue;
                    }
                    value = new CellValue(CellValue.EMPTY, null, "", formula, format);
                }
                value.setWrapped(style.getWrapText());
                sheet.setCell(cell.getRowIndex(), cell.getColumnIndex(), value);
            }
        }
    }

    /** Whether a style is the workbook's default look (no borders, fill or changed font). */
    private static boolean isPlain(Workbook workbook, CellStyle style) {
        // Fill and border codes of 0 mean none; the font test compares the style's font with the
        // workbook's first font by equals.
        return !style.getWrapText() && style.getRotation() == 0 && style.getIndention() == 0
                && style.getFillPattern().getCode() == 0 && style.getBorderLeft().getCode() == 0
                && style.getBorderRight().getCode() == 0 && style.getBorderTop().getCode() == 0
                && style.getBorderBottom().getCode() == 0
                && style.getAlignment() == org.apache.poi.ss.usermodel.HorizontalAlignment.GENERAL
                && workbook.getFontAt(style.getFontIndex()).equals(workbook.getFontAt(0));
    }

    /** The cell format of a POI style; fonts are shared through the map (POI font index to font). */
    static AlignmentFormat toFormat(Workbook workbook, CellStyle style, ColorPalette palette, Map<Integer, ParagraphFormat> fonts) {
        AlignmentFormat f = new AlignmentFormat();
        // Fonts are looked up by POI index in the shared cache before one is built.
        ParagraphFormat p = fonts.get(style.getFontIndex());
        if (p == null) {
            Font font = workbook.getFontAt(style.getFontIndex());
            p = new ParagraphFormat(font.getFontName(), font.getFontHeightInPoints(), font.getBold(), font.getItalic());
            p.setUnderlineType(font.getUnderline());
            p.setStrikeout(font.getStrikeout());
            p.setScript((byte) font.getTypeOffset());
            // .xlsx fonts may carry RGB colours, so they go through colorIndex; .xls fonts give a
            // palette index.
            p.setColorIndex(font instanceof XSSFFont ? colorIndex(((XSSFFont) font).getXSSFColor(), palette)
                    : indexOrAutomatic(font.getColor()));
            fonts.put(style.getFontIndex(), p);
        }
        f.setFont(p);
        f.setHorizontalAlignment(horizontal(style.getAlignment()));
        f.setVerticalAlignment(vertical(style.getVerticalAlignment()));
        f.setWrap(style.getWrapText());
        f.setShrinkToFit(style.getShrinkToFit());
        int rotation = style.getRotation();
        // Negative angles map above 90: -45 becomes 90 - (-45) = 135, while 0 to 90 stay as they
        // are.
        f.setRotation(rotation < 0 ? 90 - rotation : rotation);
        f.setIndent((byte) style.getIndention());
        f.setFillPattern((byte) style.getFillPattern().getCode());
        f.setBorders((byte) style.getBorderLeft().getCode(), (byte) style.getBorderRight().getCode(),
                (byte) style.getBorderTop().getCode(), (byte) style.getBorderBottom().getCode());
        if (style instanceof XSSFCellStyle) {
            XSSFCellStyle x = (XSSFCellStyle) style;
            // Fill colours are read only when there is a fill pattern; without one the format
            // keeps its default fill colours.
            if (style.getFillPattern().getCode() != 0) {
                f.setFillColor(colorIndex(x.getFillForegroundXSSFColor(), palette));
                f.setPatternColor(colorIndex(x.getFillBackgroundXSSFColor(), palette));
            }
            // XSSF styles give real colours, which become palette entries; HSSF styles give
            // palette indexes directly.
            f.setBorderColors(colorIndex(x.getLeftBorderXSSFColor(), palette), colorIndex(x.getRightBorderXSSFColor(), palette),
                    colorIndex(x.getTopBorderXSSFColor(), palette), colorIndex(x.getBottomBorderXSSFColor(), palette));
        } else {
            if (style.getFillPattern().getCode() != 0) {
                f.setFillColor(indexOrAutomatic(style.getFillForegroundColor()));
                f.setPatternColor(indexOrAutomatic(style.getFillBackgroundColor()));
            }
            f.setBorderColors(indexOrAutomatic(style.getLeftBorderColor()), indexOrAutomatic(style.getRightBorderColor()),
                    indexOrAutomatic(style.getTopBorderColor()), indexOrAutomatic(style.getBottomBorderColor()));
        }
        return f;
    }

    /** A palette index for an .xlsx colour: its RGB added to the palette, or its legacy index. */
    private static int colorIndex(XSSFColor color, ColorPalette palette) {
        // Null or automatic colours fall back to AUTOMATIC.
        if (color == null || color.isAuto()) {
            return ColorPalette.AUTOMATIC;
        }
        // The tinted RGB is preferred so theme colours with a tint keep their shade; the plain RGB
        // is the fallback.
        byte[] rgb = color.getRGBWithTint();
        if (rgb == null) {
            rgb = color.getRGB();
        }
        if (rgb != null && rgb.length >= 3) {
            // Four bytes are ARGB, so alpha is skipped: FF 1F 4E 79 gives Color(31, 78, 121); &
            // 0xFF turns signed bytes into 0..255.
            int o = rgb.length == 4 ? 1 : 0;
            return palette.addColor(new Color(rgb[o] & 0xFF, rgb[o + 1] & 0xFF, rgb[o + 2] & 0xFF));
        }
        // With no usable RGB, an indexed colour keeps its legacy palette index and anything else
        // is automatic.
        return color.isIndexed() ? indexOrAutomatic(color.getIndex()) : ColorPalette.AUTOMATIC;
    }

    private static int indexOrAutomatic(short index) {
        // Negative indexes and those at or past AUTOMATIC collapse to AUTOMATIC, keeping results
        // inside the palette.
        return index >= 0 && index < ColorPalette.AUTOMATIC ? index : ColorPalette.AUTOMATIC;
    }

    private static int horizontal(org.apache.poi.ss.usermodel.HorizontalAlignment a) {
        switch (a) {
        case LEFT:
            return AlignmentFormat.HORIZONTAL_LEFT;
        case CENTER:
            return AlignmentFormat.HORIZONTAL_CENTER;
        case RIGHT:
            return AlignmentFormat.HORIZONTAL_RIGHT;
        case FILL:
            return AlignmentFormat.HORIZONTAL_FILL;
        case JUSTIFY:
            return AlignmentFormat.HORIZONTAL_JUSTIFY;
        case CENTER_SELECTION:
            return AlignmentFormat.HORIZONTAL_CENTER_SELECTION;
        case DISTRIBUTED:
            return AlignmentFormat.HORIZONTAL_DISTRIBUTED;
        default:
            // GENERAL and any value not listed become general alignment.
            return AlignmentFormat.HORIZONTAL_GENERAL;
        }
    }

    private static int vertical(org.apache.poi.ss.usermodel.VerticalAlignment a) {
        switch (a) {
        case TOP:
            return AlignmentFormat.VERTICAL_TOP;
        case CENTER:
            return AlignmentFormat.VERTICAL_CENTER;
        case JUSTIFY:
        case DISTRIBUTED:
            // JUSTIFY and DISTRIBUTED share the model's vertical justify; everything not listed,
            // BOTTOM included, is bottom.
            return AlignmentFormat.VERTICAL_JUSTIFY;
        default:
            return AlignmentFormat.VERTICAL_BOTTOM;
        }
    }

    /** Pixels (at 96 per inch) of a size in points. */
    private static int pointsToPixels(float points) {
        // Example: a 15 pt row gives 15 * 96 / 72 = 20 pixels.
        return Math.round(points * 96f / 72f);
    }

    /** Widths, heights, hidden rows and columns, panes, grid lines, protection and the active cell. */
    private static void readLayout(org.apache.poi.ss.usermodel.Sheet ps, Sheet sheet) {
        // Defaults are set first, so the per-row and per-column sizes below only override them.
        sheet.getRowHeights().setDefaultSize(pointsToPixels(ps.getDefaultRowHeightInPoints()));
        // The default width in characters becomes pixels: 8 characters give 8 * 7 + 5 = 61.
        sheet.getColumnLayout().setDefaultSize(ps.getDefaultColumnWidth() * 7 + 5);
        // At least 256 columns, or up to the last used one, but never past the sheet's last
        // column: a last used column of 299 gives 300.
        int columns = Math.min(Math.max(MIN_COLUMNS, sheet.getLastUsedColumn() + 1), sheet.getMaxColumn() + 1);
        // POI widths are in 1/256 of a character, so a default of 8 compares against 2048; only
        // columns of another width get an explicit size.
        int defaultWidth = ps.getDefaultColumnWidth() * 256;
        for (int c = 0; c < columns; c++) {
            if (ps.getColumnWidth(c) != defaultWidth) {
                sheet.getColumnLayout().setSize(c, Math.round(ps.getColumnWidthInPixels(c)));
            }
            if (ps.isColumnHidden(c)) {
                sheet.getColumnLayout().setHidden(c, true);
            }
        }
        for (Row row : ps) {
            // getHeight and getDefaultRowHeight are both in twentieths of a point; only rows
            // present in the file are checked.
            if (row.getHeight() != ps.getDefaultRowHeight()) {
                sheet.getRowHeights().setSize(row.getRowNum(), pointsToPixels(row.getHeightInPoints()));
            }
            // Zero-height rows are hidden rows.
            if (row.getZeroHeight()) {
                sheet.getRowHeights().setHidden(row.getRowNum(), true);
            }
        }
        PaneInformation pane = ps.getPaneInformation();
        // Only frozen panes are copied; a split that is not frozen is ignored.
        if (pane != null && pane.isFreezePane()) {
            sheet.freezeAt(pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
            sheet.setPaneTopRow(pane.getHorizontalSplitTopRow());
            sheet.setPaneLeftColumn(pane.getVerticalSplitLeftColumn());
        }
        // The file's scroll position becomes the first row and column shown.
        sheet.setHeadRow(ps.getTopRow());
        sheet.setHeadColumn(ps.getLeftCol());
        sheet.setGridlinesVisible(ps.isDisplayGridlines());
        sheet.getProtection().setProtected(ps.getProtect());
        CellAddress active = ps.getActiveCell();
        // A sheet without a stored active cell keeps the model's cursor.
        if (active != null) {
            sheet.getCellCursor().selectCell(active.getRow(), active.getColumn());
        }
    }

    /** Paper, orientation, scale, margins, centring, grid lines, order, print area, titles and breaks. */
    private static void readPrintSetup(Workbook workbook, int index, SheetModel book) {
        org.apache.poi.ss.usermodel.Sheet ps = workbook.getSheetAt(index);
        SheetPrintInfo info = book.getSheet(index).getPrintInfo();
        PrintSetup setup = ps.getPrintSetup();
        info.setLandscape(setup.getLandscape());
        info.setPaperSize(setup.getPaperSize());
        info.setScale(setup.getScale());
        info.setFitToPage(ps.getFitToPage());
        info.setFitWidth(setup.getFitWidth());
        info.setFitHeight(setup.getFitHeight());
        // getLeftToRight true means pages run across before down, stored as the model's over-order
        // flag.
        info.setOverOrder(setup.getLeftToRight());
        info.setPrintGrid(ps.isPrintGridlines());
        info.setHorizontallyCentered(ps.getHorizontallyCenter());
        info.setVerticallyCentered(ps.getVerticallyCenter());
        // Margins are inches in the file and tenths of a millimetre in the model.
        info.setLeftMargin(ps.getMargin(PageMargin.LEFT) * 254);
        // As on the left, a 0.75 inch margin becomes 0.75 * 254 = 190.5.
        info.setRightMargin(ps.getMargin(PageMargin.RIGHT) * 254);
        info.setTopMargin(ps.getMargin(PageMargin.TOP) * 254);
        info.setBottomMargin(ps.getMargin(PageMargin.BOTTOM) * 254);
        info.setHeaderMargin(ps.getMargin(PageMargin.HEADER) * 254);
        info.setFooterMargin(ps.getMargin(PageMargin.FOOTER) * 254);
        // Repeating rows and columns become ranges spanning the whole sheet on the other axis, or
        // null when there are none.
        info.setTitleRows(toRange(ps.getRepeatingRows(), book));
        info.setTitleColumns(toRange(ps.getRepeatingColumns(), book));
        // A file's break follows a row or column; the model's break comes before one.
        info.setRowBreaks(shift(ps.getRowBreaks()));
        info.setColumnBreaks(shift(ps.getColumnBreaks()));
        String area = workbook.getPrintArea(index);
        if (area != null) {
            try {
                ReferenceEvaluator evaluator = book.getFormulaEngine().getEvaluator();
                // The area text is parsed relative to this sheet's index and evaluated by the
                // formula engine into a range list.
                Object ranges = evaluator.evaluate(book.getFormulaEngine().getParser().parse(area, index, true), index);
                info.setPrintArea((CellRangeList) ranges);
            } catch (FunctionException e) {
                // A print area the reference engine does not understand leaves the used range to print.
                info.setPrintArea(null);
            }
        }
    }

    /** The range of an address; whole rows or columns (-1 on the other axis) span the sheet. */
    private static CellRange toRange(CellRangeAddress a, SheetModel book) {
        if (a == null) {
            return null;
        }
        // Repeating rows carry -1 as their column and repeating columns -1 as their row; rows at
        // indexes 0 and 1 give CellRange(0, 0, maxColumn, 1), column before row.
        boolean rows = a.getFirstColumn() < 0;
        boolean columns = a.getFirstRow() < 0;
        return new CellRange(rows ? 0 : a.getFirstColumn(), columns ? 0 : a.getFirstRow(),
                rows ? book.getMaxColumn() : a.getLastColumn(), columns ? book.getMaxRow() : a.getLastRow());
    }

    /**
     * A break after row 9 becomes a break before row 10; a new array is returned and the input is
     * left unchanged.
     */
    private static int[] shift(int[] breaks) {
        int[] r = new int[breaks.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = breaks[i] + 1;
        }
        return r;
    }
}
