/*
 * Opens a real ViewFrame for each test and checks the status bar text and the enabled state of
 * actions and their menu items before and after a book loads. load posts LoadBookAction to the
 * event thread and polls until the frame reports a book. select changes the cursor range between
 * beginSelectionChange and fireSelectionChanged, as the book view does, and then reads the sum
 * field. eventually polls state that is only updated later. Menu items are found by a recursive
 * walk of the menu bar for the ActionMenuItem holding the given action.
 */
package com.tf.cvcalc.view.ui;

import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.find;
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
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.SplitWindowAction;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The status bar and the actions enabled by their conditions, in the running frame. */
class StatusBarAndActionsTest {

    /**
     * Resolved against the working directory, so the tests expect to run from the project root.
     */
    private static final File SAMPLE = new File("samples/sample.xlsx");

    /**
     * JUnit creates a fresh directory for each test; only the protected workbook is written there.
     */
    @TempDir
    Path dir;

    private ViewFrame frame;

    @BeforeEach
    void start() throws Exception {
        // Called with no path, so every test starts with a frame that shows no book.
        frame = openFrame();
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    private void load(File file) throws Exception {
        // invokeLater rather than onEdt, so the test thread is free to poll while the load runs on
        // the event thread.
        SwingUtilities.invokeLater(() -> new LoadBookAction(frame).load(file));
        // At most 200 tries of 50 ms, about 10 s, and the book is read on the event thread on each
        // try.
        for (int i = 0; i < 200 && onEdt(() -> frame.getBook()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(frame.getBook(), "book not shown");
        // This empty task goes through onEdt after the load, so that events the load already
        // queued run first.
        onEdt(() -> null);
    }

    /** Polls the condition on the event thread for up to 5 s (DelayedStateCommand re-checks after 500 ms). */
    private static boolean eventually(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 100 tries of 50 ms, which gives the 5 s limit; the loop stops as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
        // The condition is evaluated once more, so the result is false only if it still fails
        // after the last wait.
        return onEdt(condition);
    }

    /** Selects the range (first col, first row, last col, last row) as the book view does. */
    private String select(int c1, int r1, int c2, int r2) throws Exception {
        onEdt(() -> {
            BookView view = frame.getBookView();
            // The old cursor is captured before the change so that fireSelectionChanged can hand
            // listeners both states.
            CellCursor old = view.beginSelectionChange();
            CellCursor cursor = view.getSheet().getCellCursor();
            // The range is given column first, while the active cell after it is given row first
            // (r1, c1).
            cursor.select(new CellRange(c1, r1, c2, r2), r1, c1);
            view.fireSelectionChanged(old, cursor);
            return null;
        });
        return statusText(2);
    }

    /** The text of the status bar's field: 0 the status text, 2 the sum. */
    private String statusText(int field) throws Exception {
        // Fields are the status bar's child components by index, each taken to be a JLabel.
        return onEdt(() -> ((JLabel) frame.getStatusBar().getComponent(field)).getText());
    }

    @Test
    void multiCellSelectionShowsTheSumOfItsNumbers() throws Exception {
        load(SAMPLE);
        assertEquals("Sum=255.5", select(1, 1, 2, 1)); // B2:C2 = 120 + 135.5
        assertEquals("Sum=200", select(1, 1, 1, 2)); // whole sums print without a fraction
        assertEquals("Sum=120", select(0, 1, 1, 1)); // a text cell and one number still sum
        assertEquals("", select(0, 1, 0, 2)); // no number: no sum
        assertEquals("", select(1, 1, 1, 1)); // a single cell clears it
        // Two numbers are selected first so the sum field has text; the check after the sheet
        // switch then shows that switching cleared it.
        select(1, 1, 2, 1);
        onEdt(() -> {
            NextVisibleSheetAction.INSTANCE.actionPerformed(null);
            return null;
        });
        assertEquals("", statusText(2)); // the next sheet has one cell selected
    }

    @Test
    void hoveredToolbarButtonShowsItsLongDescription() throws Exception {
        // With no book and no hover, field 0 holds the ready text that the later exits must
        // restore.
        assertEquals(ResourceStrings.getString("ID_STATUS_READY"), statusText(0));
        Component button = onEdt(() -> find(frame, ToolbarPanel.class).findComponentFor(AboutAction.INSTANCE));
        assertEquals(ResourceStrings.getString("ID_TOOLTIP_ABOUT"), ((JComponent) button).getToolTipText());
        onEdt(() -> {
            // An enter event with no buttons at (5,5) stands in for the pointer moving onto the
            // button.
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
            return null;
        });
        assertEquals(ResourceStrings.getString("ID_LONG_DESCRIPTION_ABOUT"), statusText(0));
        onEdt(() -> {
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, 50, 50, 0, false));
            return null;
        });
        assertEquals(ResourceStrings.getString("ID_STATUS_READY"), statusText(0));

        // The same action is checked through its menu item, which clears its text in a different
        // way (see the comment below).
        JMenuItem about = menuItemOf(AboutAction.INSTANCE);
        onEdt(() -> {
            about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
            return null;
        });
        assertEquals(ResourceStrings.getString("ID_LONG_DESCRIPTION_ABOUT"), statusText(0));
        onEdt(() -> {
            about.menuSelectionChanged(false); // the menu closes after a choice, with no mouse exit
            return null;
        });
        assertEquals(ResourceStrings.getString("ID_STATUS_READY"), statusText(0));
    }

    private JMenuItem menuItemOf(Object action) throws Exception {
        return onEdt(() -> {
            // Menus are searched left to right and the first match wins, so an action listed twice
            // yields its first item.
            javax.swing.JMenuBar bar = frame.getRealWindow().getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++) {
                JMenuItem item = itemIn(bar.getMenu(m), action);
                if (item != null) {
                    return item;
                }
            }
            return null;
        });
    }

    /** The item of the action in the menu or its submenus, null when none. */
    private static JMenuItem itemIn(JMenu menu, Object action) {
        for (Component c : menu.getMenuComponents()) {
            // Submenus are searched recursively; other entries match only if they are an
            // ActionMenuItem holding the very same action instance (==), not an equal one.
            JMenuItem item = c instanceof JMenu ? itemIn((JMenu) c, action)
                    : c instanceof ActionMenuItem && ((ActionMenuItem) c).getAction() == action ? (JMenuItem) c : null;
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    @Test
    void actionsAreDisabledWithoutABookAndEnabledWithOne() throws Exception {
        JMenuItem split = menuItemOf(SplitWindowAction.SPLIT);
        // With no book, Split is off both on the action and on its menu item; About is checked to
        // show that the condition does not disable everything.
        assertFalse(SplitWindowAction.SPLIT.isEnabled());
        assertFalse(split.isEnabled());
        assertFalse(AutoFilterAction.INSTANCE.isEnabled());
        assertTrue(AboutAction.INSTANCE.isEnabled()); // isAlwaysEnabled wins
        // A method reference is passed to onEdt so the protection state is read on the event
        // thread.
        assertFalse(onEdt(BookProtectionState.INSTANCE::isBookProtected)); // a frame with no book

        load(SAMPLE);
        // Split becomes enabled some time after the load, so it is polled rather than asserted at
        // once.
        assertTrue(eventually(SplitWindowAction.SPLIT::isEnabled));
        assertTrue(onEdt(split::isEnabled));
        // AutoFilter is read only after Split turned on, by which point the delayed state update
        // has run.
        assertTrue(AutoFilterAction.INSTANCE.isEnabled());
    }

    @Test
    void protectedBookDisablesAutoFilter() throws Exception {
        File file = dir.resolve("locked.xlsx").toFile();
        // Apache POI builds a one-sheet workbook with the number 1 in A1; try-with-resources
        // closes both the workbook and the file stream.
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            wb.createSheet("S").createRow(0).createCell(0).setCellValue(1);
            // lockStructure sets the workbook's structure protection, which is what the frame must
            // treat as a protected book.
            wb.lockStructure();
            wb.write(out);
        }
        load(file);
        // Waiting for Split to turn on ensures that the state update ran, so the false results
        // below are not just state that was never refreshed.
        assertTrue(eventually(SplitWindowAction.SPLIT::isEnabled));
        assertFalse(AutoFilterAction.INSTANCE.isEnabled());
        assertFalse(onEdt(menuItemOf(AutoFilterAction.INSTANCE)::isEnabled));
    }
}
