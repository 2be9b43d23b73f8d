/*
 * Drives the main window's grid through synthetic key and mouse events and checks the cell cursor,
 * the active sheet and the split state, then paints cells into an image and checks its pixels.
 * Each test opens a fresh frame on a three-sheet book whose middle sheet is hidden, and disposes
 * the frame afterwards. Events are dispatched on the event thread, so they have run before the
 * assertions read the model.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.action.SplitWindowAction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The grid shown in the main window, driven by keys and mouse; changing sheets and splitting the window. */
class BookViewTest {

    private ViewFrame frame;
    private BookView view;
    private SheetModel book;

    @BeforeEach
    void start() throws Exception {
        frame = onEdt(() -> ViewRoot.start(new String[0]));
        BookDocument doc = new BookDocument(null);
        book = doc.getSheetModel();
        book.addSheet("One");
        // The hidden middle sheet is what ctrlPageDownSkipsTheHiddenSheet relies on.
        book.addSheet("Hidden").setHidden(true);
        book.addSheet("Three");
        view = frame.getBookView();
        // The book is shown only after its sheets exist, so the view opens on the finished book;
        // the tests assume the cursor starts on A1.
        onEdt(() -> {
            frame.showBook(doc.getProperties());
            ModeUtil.refresh(frame);
            return null;
        });
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            frame.getRealWindow().dispose();
            return null;
        });
    }

    private CellCursor cursor() {
        return book.getActiveSheet().getCellCursor();
    }

    private void key(int code, int modifiers) throws Exception {
        onEdt(() -> {
            // A bare KEY_PRESSED with no character is enough for the navigation keys tested here.
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
                    KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    private void mouse(int id, int row, int column, int modifiers) throws Exception {
        onEdt(() -> {
            SheetCanvas canvas = view.getCanvas();
            ViewportCache pane = canvas.getPanes().get(0).cache;
            // Adding 5 pixels puts the point inside the cell rather than on its top-left grid
            // line, so the event lands on that row and column.
            int x = pane.getColumnX(column) + 5;
            int y = pane.getRowY(row) + 5;
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                    MouseEvent.BUTTON1));
            return null;
        });
    }

    @Test
    void arrowKeysMoveAndShiftExtendsTheSelection() throws Exception {
        key(KeyEvent.VK_DOWN, 0);
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
        // The active cell stays where the Shift moves began (B2) while the range grows to B2:C3;
        // CellRange takes first column, first row, last column, last row.
        assertEquals(1, cursor().getActiveRow());
        assertEquals(1, cursor().getActiveColumn());
        assertEquals(1, cursor().getRangeCount());
        assertEquals(new CellRange(1, 1, 2, 2), cursor().getRange(0));
    }

    @Test
    void extensionStartsAfreshWhenTheCursorComesBackToItsStart() throws Exception {
        key(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
        key(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
        // Ctrl+Home drops the A1:A2 extension, so Shift+Right starts again from A1 and gives
        // A1:B1, not A1:B2.
        assertEquals(new CellRange(0, 0, 1, 0), cursor().getRange(0));
    }

    @Test
    void pageDownMovesByTheVisibleRowCount() throws Exception {
        int rows = onEdt(() -> view.getViewportState().getVisibleRowCount());
        // More than five visible rows are needed so that one page step is clearly more than a few
        // single steps.
        assertTrue(rows > 5);
        key(KeyEvent.VK_PAGE_DOWN, 0);
        // One Page Down moves both the cursor and the top row by the visible row count.
        assertEquals(rows, cursor().getActiveRow());
        assertEquals(rows, (int) onEdt(() -> view.getViewportState().getTopRow()));
    }

    @Test
    void ctrlDragAddsASecondRange() throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, 0, 0, 0);
        mouse(MouseEvent.MOUSE_PRESSED, 3, 2, InputEvent.CTRL_DOWN_MASK);
        mouse(MouseEvent.MOUSE_DRAGGED, 5, 3, InputEvent.CTRL_DOWN_MASK);
        assertEquals(2, cursor().getRangeCount());
        assertEquals(new CellRange(0, 0, 0, 0), cursor().getRange(0));
        // The Ctrl press at row 3, column 2 keeps the first range and anchors a new one; dragging
        // to row 5, column 3 gives columns 2..3 and rows 3..5.
        assertEquals(new CellRange(2, 3, 3, 5), cursor().getRange(1));
        assertEquals(3, cursor().getActiveRow());
        assertEquals(2, cursor().getActiveColumn());
    }

    @Test
    void ctrlPageDownSkipsTheHiddenSheet() throws Exception {
        key(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
        // Sheet 1 is hidden, so one Ctrl+Page Down goes from sheet 0 straight to sheet 2, and the
        // view shows that same sheet object.
        assertEquals(2, book.getActiveSheetIndex());
        assertSame(book.getSheet(2), view.getSheet());
    }

    @Test
    void splitAtTheCursorAndUnsplit() throws Exception {
        Sheet sheet = book.getActiveSheet();
        onEdt(() -> {
            cursor().selectCell(4, 3);
            // SPLIT toggles: the first call splits at the cursor cell, the second removes the
            // split.
            SplitWindowAction.SPLIT.actionPerformed(null);
            return null;
        });
        assertTrue(sheet.isSplit());
        assertEquals(4, sheet.getSplitRow());
        assertEquals(3, sheet.getSplitColumn());
        // A split at both a row and a column is checked as half the pane count being 2.
        assertEquals(2, (int) onEdt(() -> view.getCanvas().getPanes().size() / 2));
        onEdt(() -> {
            SplitWindowAction.SPLIT.actionPerformed(null);
            return null;
        });
        assertFalse(sheet.isSplit());
        assertEquals(0, sheet.getSplitRow());
        assertEquals(0, sheet.getSplitColumn());
        assertEquals(1, (int) onEdt(() -> view.getCanvas().getPanes().size()));
    }

    @Test
    void splitOfScrolledFrozenPanesKeepsTheirPlace() throws Exception {
        Sheet sheet = book.getActiveSheet();
        onEdt(() -> {
            view.setSplitRow(2);
            view.setSplitColumn(1);
            view.setFrozen(true);
            // With panes frozen at row 2, column 1 and scrolled to row 40, SPLIT must turn them
            // into a split at the same row and column, not at the scrolled position.
            view.getCanvas().setTopRow(40);
            SplitWindowAction.SPLIT.actionPerformed(null);
            return null;
        });
        assertFalse(sheet.isFrozen());
        assertTrue(sheet.isSplit());
        assertEquals(2, sheet.getSplitRow());
        assertEquals(1, sheet.getSplitColumn());
    }

    @Test
    void rendererPaintsTextFillAndBorderInTheirCell() {
        Sheet sheet = book.getSheet(0);
        AlignmentFormat format = new AlignmentFormat();
        format.setFillColor(book.getColorPalette().addColor(new Color(255, 0, 0)));
        format.setFillPattern((byte) 1);
        format.setBorders((byte) 0, (byte) 0, (byte) 0, (byte) 5);
        format.setBorderColors(ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC, 8);
        int index = book.addFormat(format);
        // B2 (row 1, column 1) gets text on a red fill and a bottom border of style 5 in colour 8.
        sheet.setCell(1, 1, new CellValue(CellValue.TEXT, "WWW", "WWW", null, index));
        // C2: a 50 % pattern of black over the automatic (white) background shows grey.
        AlignmentFormat pattern = new AlignmentFormat();
        pattern.setFillColor(8);
        pattern.setFillPattern((byte) 2);
        sheet.setCell(1, 2, new CellValue(CellValue.TEXT, "", "", null, book.addFormat(pattern)));

        BufferedImage image = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 80);
        new CellRenderer(sheet, new PrintMetrics()).paintCells(g, sheet, new Rectangle(0, 0, 200, 80), 0, 0, 0, 0,
                200, 80, 1f, true, false, 1.0, 3);

        // B2 spans x 64..127, y 20..39 at 100 %.
        assertEquals(0xFF0000, image.getRGB(120, 24) & 0xFFFFFF);
        // x 150 lies in C2 (128..191), where the half pattern of black on white gives 0x808080; x
        // 120, near B2's right edge, must be red.
        assertEquals(0x808080, image.getRGB(150, 24) & 0xFFFFFF);
        assertEquals(0xFFFFFF, image.getRGB(30, 10) & 0xFFFFFF);
        assertTrue(count(image, new Rectangle(66, 21, 50, 16)) > 10, "text in B2");
        assertEquals(0, count(image, new Rectangle(0, 0, 60, 18)), "no text in A1");
        // B2's bottom border band, 64 pixels wide and 3 high, must have more than 60 of its 192
        // pixels dark.
        assertTrue(count(image, new Rectangle(64, 38, 64, 3)) > 60, "bottom border of B2");
    }

    /** Dark pixels (text and borders) in the area. */
    private static int count(BufferedImage image, Rectangle area) {
        int n = 0;
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                int p = image.getRGB(x, y);
                // A pixel counts as dark when its channels sum below 255: black does, but pure red
                // (255+0+0) and the grey 0x808080 (384) do not, so fills never count as text.
                if (((p >> 16) & 255) + ((p >> 8) & 255) + (p & 255) < 255) {
                    n++;
                }
            }
        }
        return n;
    }
}
