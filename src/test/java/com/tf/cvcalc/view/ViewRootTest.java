/*
 * Opens the main window as the program starts, without a file, and checks what a user first sees:
 * the window, its menus, toolbar, grid and status bar, and the About dialog reached through the
 * Help menu. Every window is disposed after each test, so dialogs left open do not carry into the
 * next one.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.find;
import static com.tf.cvcalc.SwingTestSupport.openFrame;
import static com.tf.cvcalc.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.ui.ToolbarPanel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The main window and the About box, reached as a user reaches them. */
class ViewRootTest {

    private ViewFrame frame;

    @BeforeEach
    void start() throws Exception {
        // No file is named, so openFrame returns without waiting for a book.
        frame = openFrame();
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    @Test
    void windowStartsWithMenuBarToolbarAndReadyStatus() throws Exception {
        ViewWindow window = frame.getRealWindow();
        assertTrue(window.isShowing());
        assertSame(frame, ViewManager.getActiveFrame());
        WindowContainer windows = (WindowContainer) AppContext.getWindowContainer();
        // The new frame is both the active frame and the last one in the window container.
        assertSame(frame, windows.getWindow(windows.getWindowCount() - 1));

        JMenuBar bar = window.getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("Help", bar.getMenu(bar.getMenuCount() - 1).getText());
        assertNotNull(frame.getWindowActionMap().get("data/filter/autofilter"));
        ToolbarPanel toolbar = find(frame, ToolbarPanel.class);
        assertTrue(toolbar.isShowing() && toolbar.getItemCount() > 0);
        assertTrue(frame.getBookView().isShowing());
        assertTrue(frame.getStatusBar().isShowing());
        // The "Ready" label may sit inside nested panels, so hasLabel searches the status bar
        // recursively.
        assertTrue(hasLabel(frame.getStatusBar(), "Ready"));
    }

    @Test
    void helpAboutOpensTheAboutDialog() throws Exception {
        JMenu help = frame.getRealWindow().getJMenuBar().getMenu(
                frame.getRealWindow().getJMenuBar().getMenuCount() - 1);
        JMenuItem about = help.getItem(help.getItemCount() - 1);
        assertEquals("About", about.getText());
        // The click runs later on the event thread, so this thread stays free to poll for the
        // dialog with waitFor.
        SwingUtilities.invokeLater(about::doClick);

        // null excludes no window, so the first showing JDialog is taken.
        JDialog dialog = waitFor(JDialog.class, null);
        assertEquals("Calc Viewer", dialog.getTitle());
        assertSame(frame.getRealWindow(), dialog.getOwner());
    }

    private static boolean hasLabel(Container c, String text) {
        for (Component child : c.getComponents()) {
            // Depth first: true for a JLabel with exactly this text or for any container that
            // holds one.
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())
                    || child instanceof Container && hasLabel((Container) child, text)) {
                return true;
            }
        }
        return false;
    }
}
