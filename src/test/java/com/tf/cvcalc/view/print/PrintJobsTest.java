/*
 * Writes small POI workbooks to a temporary directory, opens each in a frame, and tests page
 * splitting, rendering, printing and export. Most tests get a SheetPrinter from
 * PrintAction.createPrinter. They call resetCellRanges, then read the Vector of CellRange pages
 * that collectCells returns for a sheet. Pixel tests install a PrintExporter subclass that draws
 * one page into an image at one pixel per point. Other tests go through the printer output
 * directory set by a system property, PDF export to a path preset in AppContext, the page setup
 * dialog and the preview pane.
 */
package com.tf.cvcalc.view.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.tf.cvcalc.SwingTestSupport.closeMessage;
import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.find;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.openFrame;

import com.lowagie.text.pdf.PdfReader;
import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.util.DisplayResolution;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SheetPrintInfo;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.CellRenderer;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.action.ExportPdfAction;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.dlg.PageSetupDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Page setup, preview, printing to the image printer and PDF export of a loaded book. */
class PrintJobsTest {

    @TempDir
    Path dir;

    private ViewFrame frame;

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /** Opens a book whose sheet has text in rows x columns cells; a row break after the given row when >= 0. */
    private Sheet open(int rows, int columns, int breakAfterRow) throws Exception {
        // Every call writes book.xlsx again, so each test opens just one book.
        Path file = dir.resolve("book.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            org.apache.poi.ss.usermodel.Sheet s = wb.createSheet("S");
            for (int r = 0; r < rows; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < columns; c++) {
                    // Each cell gets dark text, which the pixel tests search for.
                    row.createCell(c).setCellValue("WW" + r + "." + c);
                }
            }
            if (breakAfterRow >= 0) {
                // setRowBreak(r) puts a manual page break after row r.
                s.setRowBreak(breakAfterRow);
            }
            wb.write(out);
        }
        frame = openFrame(file.toString());
        return onEdt(() -> frame.getBook().getActiveSheet());
    }

    private Vector pages() throws Exception {
        return onEdt(() -> {
            // A new printer is made for each collection, and resetCellRanges runs before
            // collectCells, so settings changed in between take effect.
            SheetPrinter printer = PrintAction.createPrinter(frame);
            printer.resetCellRanges();
            return printer.collectCells(0, null, false, false, false);
        });
    }

    private static void assertRange(int firstColumn, int firstRow, int lastColumn, int lastRow, Object range) {
        CellRange r = (CellRange) range;
        // The four bounds are compared as one string, so a failure shows the whole range.
        assertEquals(firstColumn + "," + firstRow + "-" + lastColumn + "," + lastRow,
                r.getFirstColumn() + "," + r.getFirstRow() + "-" + r.getLastColumn() + "," + r.getLastRow());
    }

    @Test
    void pagesFollowScalePageOrderAndFitToOnePage() throws Exception {
        Sheet sheet = open(120, 30, -1);
        SheetPrintInfo info = sheet.getPrintInfo();
        info.setScale((short) 50);
        // The number per page is the scaled page extent divided by the half-scale size of column A
        // or row 1, rounded. Pages across and down round up: for example 30 columns at 7 per page
        // give (30 + 6) / 7 = 5 pages.
        int columnsPerPage = info.getScaledPageHeight() / (int) (sheet.getColumnWidth(0) * 0.5 + 0.5);
        int rowsPerPage = info.getScaledPageWidth() / (int) (sheet.getRowHeights().getHeight(0) * 0.5 + 0.5);
        int across = (30 + columnsPerPage - 1) / columnsPerPage;
        int down = (120 + rowsPerPage - 1) / rowsPerPage;
        // Both counts must exceed one, or page order would not change the result.
        assertTrue(across > 1 && down > 1);

        // By default pages go down first, so the second page holds the next rows in the same
        // columns.
        Vector downThenOver = pages();
        assertEquals(across * down, downThenOver.size());
        assertRange(0, 0, columnsPerPage - 1, rowsPerPage - 1, downThenOver.get(0));
        // Math.min clamps to the last row, 119, when the second band of rows is short.
        assertRange(0, rowsPerPage, columnsPerPage - 1, Math.min(119, 2 * rowsPerPage - 1), downThenOver.get(1));

        // Over-then-down order makes the second page the next columns in the same rows.
        info.setOverOrder(true);
        Vector overThenDown = pages();
        assertEquals(across * down, overThenDown.size());
        assertRange(columnsPerPage, 0, Math.min(29, 2 * columnsPerPage - 1), rowsPerPage - 1, overThenDown.get(1));

        // Fitting one page wide and one tall puts all 30 × 120 cells on a single page.
        info.setFitToPage(true);
        info.setFitWidth((short) 1);
        info.setFitHeight((short) 1);
        Vector fitted = pages();
        assertEquals(1, fitted.size());
        assertRange(0, 0, 29, 119, fitted.get(0));
    }

    @Test
    void pagesBelowRepeatedTitleRowsLeaveRoomForThem() throws Exception {
        Sheet sheet = open(120, 2, -1);
        sheet.getPrintInfo().setTitleRows(new CellRange(0, 0, 1, 2));
        Vector pages = pages();
        // The title rows take room on the following pages, so the second page covers fewer rows;
        // for example, if page 1 ends at row 49, page 2 covers rows 50 to 96.
        int first = ((CellRange) pages.get(0)).getLastRow() + 1;
        assertRange(0, first, 1, 2 * first - 4, pages.get(1));
    }

    @Test
    void itemLargerThanThePageBeforeABreakGetsAPageOfItsOwn() throws Exception {
        Sheet sheet = open(2, 2, 0);
        // Column A and row 1 are each set larger than a page, and a column break is added at 1.
        sheet.getColumnLayout().setSize(0, 5000);
        sheet.getRowHeights().setSize(0, 5000);
        sheet.getPrintInfo().setColumnBreaks(new int[] {1});
        // Collected off the event thread, so a page loop that never ends fails only this test.
        SheetPrinter printer = onEdt(() -> PrintAction.createPrinter(frame));
        // Collection runs off the event thread under a preemptive 30-second timeout, which gives
        // up on a collection that never finishes.
        Vector pages = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            printer.resetCellRanges();
            return printer.collectCells(0, null, false, false, false);
        });
        // Each of the four oversized cells must get a page of its own; A1, A2 and B1 come first in
        // that order.
        assertEquals(4, pages.size());
        assertRange(0, 0, 0, 0, pages.get(0));
        assertRange(0, 1, 0, 1, pages.get(1));
        assertRange(1, 0, 1, 0, pages.get(2));
    }

    @Test
    void pageRangeCountsThePagesOfEverySelectedSheet() throws Exception {
        SheetModel book = open(1, 1, -1).getModel();
        Sheet second = book.addSheet("T");
        second.setCell(0, 0, new CellValue(CellValue.TEXT, "x", "x", null, 0));
        // The added sheet holds one text cell and is selected with the first, so the printer must
        // count its page too.
        second.setSelected(true);
        Vector pages = onEdt(() -> {
            SheetPrinter printer = new SheetPrinter(book, null, null, new int[] {2, 2},
                    new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), frame.getBookView(),
                    frame::propertyChange, frame.getStatusBar(), frame.getRealWindow(), frame.getBookView().getMetrics());
            printer.resetCellRanges();
            // The first sheet is collected before the second, then the second sheet's one cell
            // must fill exactly one page.
            printer.collectCells(0, null, false, false, false);
            return printer.collectCells(1, null, false, false, false);
        });
        assertEquals(1, pages.size());
    }

    @Test
    void wholeRowSelectionsWithContentInAnyRangeOrColumnArePrinted() throws Exception {
        Sheet sheet = open(3, 3, -1);
        // Clearing A2 and B2 leaves C2 as the only content of row 2, in its last column.
        sheet.setCell(1, 0, null);
        sheet.setCell(1, 1, null);
        int max = sheet.getMaxColumn();
        CellCursor selection = sheet.getSelection();
        int[] sizes = onEdt(() -> {
            SheetPrinter printer = PrintAction.createPrinter(frame);
            selection.clear();
            selection.addRange(new CellRange(0, 1, max, 1));
            printer.resetCellRanges();
            // A whole-row selection whose only content is in its last column must still give one
            // page.
            int lastColumnOnly = printer.collectCells(0, null, true, false, false).size();
            selection.clear();
            // Row 6 is empty, but row 1 has content, so the two whole-row ranges together still
            // give one page.
            selection.addRange(new CellRange(0, 5, max, 5));
            selection.addRange(new CellRange(0, 0, max, 0));
            printer.resetCellRanges();
            return new int[] {lastColumnOnly, printer.collectCells(0, null, true, false, false).size()};
        });
        assertEquals(1, sizes[0]);
        assertEquals(1, sizes[1]);
    }

    /** Keeps one page of the book drawn into an image at 72 dpi (one pixel per point). */
    private static class PageCapture extends PrintExporter {
        /**
         * Set by exportTo, and null until printing has gone through the exporter.
         */
        BufferedImage image;
        final int page;

        PageCapture(SheetPrinter printer, int page) {
            super(null, printer);
            this.page = page;
        }

        /**
         * Draws only the chosen page into an image the size of its PageFormat, which is in points,
         * so one pixel is one point. Any failure is rethrown unchecked so that it fails the test.
         */
        public boolean exportTo(OutputStream out, Book book) {
            try {
                PageFormat format = book.getPageFormat(page);
                image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                book.getPrintable(page).print(g, format, page);
                g.dispose();
                return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BufferedImage printed(int index) throws Exception {
        return onEdt(() -> {
            SheetPrinter printer = PrintAction.createPrinter(frame);
            PageCapture capture = new PageCapture(printer, index);
            // With the exporter installed, printToStream hands its Book to the capture instead of
            // writing to a stream.
            printer.setPrintExporter(capture);
            assertTrue(printer.printToStream(true, 1, false, false, null, false, false));
            return capture.image;
        });
    }

    @Test
    void printedPagePutsTheFirstCellInsideTheMargins() throws Exception {
        Sheet sheet = open(1, 1, -1);
        // From the test's own figures, 508 gives two inches, 144 points, and 254 gives one inch,
        // 72 points; the grid is turned on so frame lines are drawn.
        sheet.getPrintInfo().setLeftMargin(508);
        sheet.getPrintInfo().setTopMargin(254);
        sheet.getPrintInfo().setPrintGrid(true);
        BufferedImage page = printed(0);
        int left = page.getWidth();
        int top = page.getHeight();
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // Any pixel with red below 128 counts as dark, so left and top end up at the first
                // text or grid pixel.
                if (new Color(page.getRGB(x, y)).getRed() < 128) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                }
            }
        }
        // Two inches from the left and one from the top, plus the cell padding.
        assertTrue(left >= 144 && left < 154, "text starts at x " + left);
        // The text must start below the top margin and within the first row's height.
        assertTrue(top >= 72 && top < 72 + sheet.getRowHeights().getHeight(0), "text starts at y " + top);
        // Grid lines frame the cells on the left and top too.
        assertEquals(CellRenderer.GRID_COLOR.getRGB(), page.getRGB(144, top), "left frame at x 144");
        // The grid must be drawn exactly on the margin lines at x 144 and y 72.
        assertEquals(CellRenderer.GRID_COLOR.getRGB(), page.getRGB(left + 4, 72), "top frame at y 72");
    }

    @Test
    void topBorderSpansThePageAndComesOnlyFromThePagesRows() throws Exception {
        Sheet sheet = open(120, 10, -1);
        AlignmentFormat top = new AlignmentFormat();
        top.setBorders((byte) 0, (byte) 0, (byte) 1, (byte) 0);
        int format = sheet.getModel().addFormat(top);
        for (int c = 0; c < 10; c++) {
            // Row 1's ten cells all use the new bordered format.
            sheet.setCell(0, c, new CellValue(CellValue.TEXT, "x", "x", null, format));
        }
        sheet.getPrintInfo().setLeftMargin(508);
        sheet.getPrintInfo().setTopMargin(254);
        // Title columns without title rows.
        sheet.getPrintInfo().setTitleColumns(new CellRange(0, 0, 0, sheet.getMaxRow()));
        Vector pages = pages();
        // The page is drawn at 72 dpi, the columns are measured at the display's resolution.
        double toPoints = 1 / DisplayResolution.getScale(false);
        // The page's right end is the 144-point left margin plus the widths of its columns,
        // converted from display units to points.
        int right = 144 + (int) (sheet.getColumnsWidth(0, ((CellRange) pages.get(0)).getLastColumn() + 1, 1f) * toPoints);
        // A pixel three points left of the right end, on row 1's top edge, must be black, so the
        // border runs the full page width.
        assertEquals(Color.BLACK.getRGB(), printed(0).getRGB(right - 3, 72), "row 1 border at its right end");
        BufferedImage last = printed(pages.size() - 1);
        // The last page does not contain row 1, so no border of row 1 may be drawn above the
        // repeated title column.
        for (int x = 144; x < 144 + sheet.getColumnWidth(0) * toPoints; x++) {
            assertEquals(Color.WHITE.getRGB(), last.getRGB(x, 72), "no row 1 border above the title column at x " + x);
        }
    }

    @Test
    void printingWritesOneImagePerPage() throws Exception {
        open(3, 2, 0);
        File out = dir.resolve("printed").toFile();
        // The property sends printer output to this directory, where each page is written as a PNG
        // image.
        System.setProperty("cvcalc.printer.dir", out.getPath());
        int pages = pages().size();
        // Three rows with a break after the first make two pages.
        assertEquals(2, pages);
        onEdt(() -> PrintAction.createPrinter(frame).printWithDialog(false, false, false));
        assertEquals(pages, out.list((d, name) -> name.endsWith(".png")).length);
        // The status bar's progress bar must end at the page count.
        assertEquals(pages, find(frame.getStatusBar(), JProgressBar.class).getValue());
    }

    @Test
    void exportOfATwoPageSheetWritesATwoPagePdf() throws Exception {
        open(3, 2, 0);
        File pdf = dir.resolve("book.pdf").toFile();
        // A preset PDF path lets export write without asking, and the finally clears it for later
        // tests.
        AppContext.getInstance().getProperties().put("pdfFilePath", pdf.getPath());
        try {
            onEdt(() -> {
                ExportPdfAction.INSTANCE.actionPerformed(null);
                return null;
            });
        } finally {
            AppContext.getInstance().getProperties().put("pdfFilePath", null);
        }
        // The PDF is read back with PdfReader, and must have one page per sheet page, here two.
        assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
    }

    @Test
    void pageSetupOkWritesTheTabsToTheSheet() throws Exception {
        SheetPrintInfo info = open(2, 2, -1).getPrintInfo();
        onEdt(() -> {
            PageSetupDialog dialog = new PageSetupDialog(frame);
            ((AbstractButton) dialog.getComponent("IDC_PAGESETUP_PAGEMARGIN_LANDSCAPE")).setSelected(true);
            ((TFSpinControl) dialog.getComponent("IDC_PAGESETUP_PAGE_ADJUST_SPIN")).setValue(50);
            ((TFSpinControl) dialog.getComponent("IDC_PAGESETUP_PAGEMARGIN_LEFT_SPIN")).setValue(3);
            ((AbstractButton) dialog.getComponent("IDC_PAGESETUP_SHEET_PRINTGRID")).setSelected(true);
            ((AbstractButton) dialog.getComponent("IDC_PAGESETUP_SHEET_OVER")).setSelected(true);
            ((AbstractButton) dialog.getComponent("IDC_OK")).doClick();
            return null;
        });
        assertTrue(info.isLandscape());
        assertEquals(50, info.getScale());
        // The left-margin spin value of 3 must be stored as 300, within half a unit.
        assertEquals(300, info.getLeftMargin(), 0.5);
        assertTrue(info.isPrintGrid() && info.isOverOrder());
    }

    @Test
    void scaleOutOfRangeIsRefusedWithAMessage() throws Exception {
        SheetPrintInfo info = open(2, 2, -1).getPrintInfo();
        PageSetupDialog dialog = onEdt(() -> new PageSetupDialog(frame));
        SwingUtilities.invokeLater(() -> {
            ((TFSpinControl) dialog.getComponent("IDC_PAGESETUP_PAGE_ADJUST_SPIN")).setValue(5);
            ((AbstractButton) dialog.getComponent("IDC_OK")).doClick();
        });
        // A scale of 5 is below 10, so OK shows the range message and the sheet keeps its scale of
        // 100.
        assertEquals(ResourceStrings.getString("ID_MSG_NUMBER_BETWEEN_10AND400"), closeMessage());
        assertEquals(100, onEdt(() -> (int) info.getScale()));
    }

    @Test
    void emptySheetIsNotPrinted() throws Exception {
        // A sheet with no cells makes the print action stop with the empty-contents message.
        open(0, 0, -1);
        SwingUtilities.invokeLater(() -> PrintAction.INSTANCE.actionPerformed(null));
        assertEquals(ResourceStrings.getString("ID_MSG_EMPTY_CONTENTS"), closeMessage());
    }

    @Test
    void previewStepsThroughPagesAndGivesTheGridBack() throws Exception {
        open(120, 30, -1);
        Component center = onEdt(() -> {
            frame.setPreviewMode(true, null);
            // Preview mode swaps the frame's centre component for the preview pane.
            return ((BorderLayout) frame.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        });
        PrintPreviewPane pane = (PrintPreviewPane) center;
        int[] seen = onEdt(() -> {
            pane.getActionMap().get("PAGE_DOWN").actionPerformed(null);
            int afterPageDown = pane.getPageIndex();
            pane.getActionMap().get("UP").actionPerformed(null);
            return new int[] {afterPageDown, pane.getPageIndex()};
        });
        // PAGE_DOWN moves from page 0 to page 1, and UP goes back to page 0.
        assertEquals(1, seen[0]);
        assertEquals(0, seen[1]);

        BookView view = frame.getBookView();
        onEdt(() -> {
            // Escape leaves the preview, and the book view must be back in the centre.
            pane.getActionMap().get("ESCAPE").actionPerformed(null);
            return null;
        });
        assertFalse(frame.isPreviewMode());
        assertSame(view, ((BorderLayout) frame.getLayout()).getLayoutComponent(BorderLayout.CENTER));
        // After the preview closes, the book view's manipulator property must no longer point to
        // the pane.
        assertNotSame(pane, view.getClientProperty(BookView.MANIPULATOR_KEY));
    }
}
