package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.ui.ViewResources;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Static helpers about the state of the view: the message boxes, the keyboard and preview modes,
 * the frame a component belongs to.
 */
public class ModeUtil {

    /** Property name of a change of the selected cells. */
    public static final String SELECTION_PROPERTY = "selection";

    private ModeUtil() {
    }

    /**
     * Shows a message box over the active frame. The message is either a resource key
     * ("ID_..."), which is looked up, or text that is shown as it is.
     *
     * @param type the JOptionPane message type (0 error, 1 information, 2 warning)
     */
    public static void showMessage(String message, int type) {
        Window owner = null;
        ViewFrame frame = ViewManager.getActiveFrame();
        if (frame != null) {
            owner = frame.getRealWindow().getDialogOwner();
        }
        JOptionPane.showMessageDialog(owner, resolve(message), ViewResources.title, type);
    }

    /** Shows the text of the resource key {@code id}; see {@link #showMessage(String, int)}. */
    public static void showResourceMessage(String id, int type) {
        showMessage(ResourceStrings.getString(id), type);
    }

    /** Same as {@link #showResourceMessage(String, int)}. */
    public static void showMessageById(String id, int type) {
        showResourceMessage(id, type);
    }

    /** Same as {@link #showResourceMessage(String, int)}. */
    public static void showMessageKey(String key, int type) {
        showResourceMessage(key, type);
    }

    /** A resource key is looked up; any other text stays as it is. */
    static String resolve(String message) {
        if (message != null && message.matches("IDS?_[A-Z0-9_]+")) {
            return ResourceStrings.getString(message);
        }
        return message;
    }

    /**
     * Scroll mode: while Scroll Lock is on, the paging keys scroll the view instead of moving the
     * cell cursor. A toolkit that cannot read the key is never in scroll mode.
     */
    public static boolean isScrollMode() {
        try {
            return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    /** Page mode: the active frame shows the print preview. */
    public static boolean isPageMode() {
        ViewFrame frame = ViewManager.getActiveFrame();
        return frame != null && frame.isPreviewMode();
    }

    /** Whether a change of this property changes the selected cells (the status bar sum follows). */
    public static boolean isSelectionProperty(String name) {
        return SELECTION_PROPERTY.equals(name) || "activeBook".equals(name);
    }

    /**
     * Brings a frame up to date after its book changed: it becomes the active frame, lays out and
     * repaints, and tells the status bar and the actions ("activeBook").
     */
    public static void refresh(ViewFrame frame) {
        ViewManager.setActiveFrame(frame);
        frame.revalidate();
        frame.repaint();
        frame.propertyChange(new PropertyChangeEvent(frame, "activeBook", null, frame.getBook()));
    }

    /**
     * The frame a component belongs to: its ViewFrame ancestor or the frame of its window (menu
     * items are followed through their popup's invoker), else the active frame.
     */
    public static ViewFrame findViewFrame(JComponent comp) {
        Component c = comp;
        while (c != null) {
            if (c instanceof ViewFrame) {
                return (ViewFrame) c;
            }
            if (c instanceof ViewWindow) {
                return ((ViewWindow) c).getViewFrame();
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return ViewManager.getActiveFrame();
    }

    /** Measures the advance of a string in the font with the render context (fractional). */
    public static float measureString(java.awt.font.FontRenderContext frc, java.awt.Font font, String text) {
        return (float) font.getStringBounds(text, frc).getWidth();
    }

    /** The same measure as measureString. */
    public static float measureWidth(java.awt.font.FontRenderContext frc, java.awt.Font font, String text) {
        return measureString(frc, font, text);
    }
}
