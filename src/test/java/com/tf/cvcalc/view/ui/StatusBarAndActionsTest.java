package com.tf.cvcalc.view.ui;

import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.openFrame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CellCursor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.action.AboutAction;
import com.tf.cvcalc.view.action.AutoFilterAction;
import com.tf.cvcalc.view.action.LoadBookAction;
import com.tf.cvcalc.view.action.SplitWindowAction;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19 (status bar) and J20 (actions enabled by their conditions) in the running frame. */
class StatusBarAndActionsTest {

    private static final File SAMPLE = new File("samples/sample.xlsx");

    @TempDir
    Path dir;

    private ViewFrame frame;

    @BeforeEach
    void start() throws Exception {
        frame = openFrame();
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    private void load(File file) throws Exception {
        SwingUtilities.invokeLater(() -> new LoadBookAction(frame).load(file));
        for (int i = 0; i < 200 && onEdt(() -> frame.getBook()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(frame.getBook(), "book not shown");
        onEdt(() -> null);
    }

    /** Polls the condition on the event thread for up to 5 s (DelayedStateCommand re-checks after 500 ms). */
    private static boolean eventually(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
        return onEdt(condition);
    }

    /** Selects the range (first col, first row, last col, last row) as the book view does. */
    private String select(int c1, int r1, int c2, int r2) throws Exception {
        return onEdt(() -> {
            BookView view = frame.getBookView();
            CellCursor old = view.beginSelectionChange();
            CellCursor cursor = view.getSheet().getCellCursor();
            cursor.select(new CellRange(c1, r1, c2, r2), r1, c1);
            view.fireSelectionChanged(old, cursor);
            return ((JLabel) frame.getStatusBar().getComponent(2)).getText();
        });
    }

    private String statusText() throws Exception {
        return onEdt(() -> ((JLabel) frame.getStatusBar().getComponent(0)).getText());
    }

    @Test
    void multiCellSelectionShowsTheSumOfItsNumbers() throws Exception {
        load(SAMPLE);
        assertEquals("Sum=255.5", select(1, 1, 2, 1)); // B2:C2 = 120 + 135.5
        assertEquals("Sum=200", select(1, 1, 1, 2)); // whole sums print without a fraction
        assertEquals("Sum=120", select(0, 1, 1, 1)); // a text cell and one number still sum
        assertEquals("", select(0, 1, 0, 2)); // no number: no sum
        assertEquals("", select(1, 1, 1, 1)); // a single cell clears it
    }

    @Test
    void hoveredToolbarButtonShowsItsLongDescription() throws Exception {
        assertEquals(ResourceStrings.getString("ID_STATUS_READY"), statusText());
        Component button = onEdt(() -> frame.getToolbar().findComponentFor(AboutAction.INSTANCE));
        assertEquals(ResourceStrings.getString("ID_TOOLTIP_ABOUT"), ((JComponent) button).getToolTipText());
        onEdt(() -> {
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
            return null;
        });
        assertEquals(ResourceStrings.getString("ID_LONG_DESCRIPTION_ABOUT"), statusText());
        onEdt(() -> {
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, 50, 50, 0, false));
            return null;
        });
        assertEquals(ResourceStrings.getString("ID_STATUS_READY"), statusText());
    }

    private JMenuItem menuItemOf(Object action) throws Exception {
        return onEdt(() -> {
            javax.swing.JMenuBar bar = frame.getRealWindow().getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                for (Component c : bar.getMenu(m).getMenuComponents()) {
                    if (c instanceof ActionMenuItem && ((ActionMenuItem) c).getAction() == action) {
                        return (JMenuItem) c;
                    }
                }
            }
            return null;
        });
    }

    @Test
    void actionsAreDisabledWithoutABookAndEnabledWithOne() throws Exception {
        JMenuItem split = menuItemOf(SplitWindowAction.SPLIT);
        assertFalse(SplitWindowAction.SPLIT.isEnabled());
        assertFalse(split.isEnabled());
        assertFalse(AutoFilterAction.INSTANCE.isEnabled());
        assertTrue(AboutAction.INSTANCE.isEnabled()); // isAlwaysEnabled wins

        load(SAMPLE);
        assertTrue(eventually(SplitWindowAction.SPLIT::isEnabled));
        assertTrue(onEdt(split::isEnabled));
        assertTrue(AutoFilterAction.INSTANCE.isEnabled());
    }

    @Test
    void protectedBookDisablesAutoFilter() throws Exception {
        File file = dir.resolve("locked.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            wb.createSheet("S").createRow(0).createCell(0).setCellValue(1);
            wb.lockStructure();
            wb.write(out);
        }
        load(file);
        assertTrue(eventually(SplitWindowAction.SPLIT::isEnabled));
        assertFalse(AutoFilterAction.INSTANCE.isEnabled());
        assertFalse(onEdt(menuItemOf(AutoFilterAction.INSTANCE)::isEnabled));
    }
}
