package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.action.LoadBookAction;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the viewer: {@code java com.tf.cvcalc.view.ViewRoot [file]} opens the main window and
 * loads the file named on the command line.
 */
public class ViewRoot {

    private ViewRoot() {
    }

    public static void main(String[] args) {
        // Without a window manager nothing gives the focus back to the window that had it before
        // a dialog or message opened, once that closes.
        Map<Window, Window> before = new WeakHashMap<Window, Window>();
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            WindowEvent w = (WindowEvent) e;
            if (w.getID() == WindowEvent.WINDOW_GAINED_FOCUS && w.getOppositeWindow() != null) {
                before.putIfAbsent(w.getWindow(), w.getOppositeWindow());
            } else if (w.getID() == WindowEvent.WINDOW_CLOSED) {
                Window back = before.remove(w.getWindow());
                if (back != null && back.isShowing() && back.getMostRecentFocusOwner() != null) {
                    back.getMostRecentFocusOwner().requestFocus();
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK | AWTEvent.WINDOW_FOCUS_EVENT_MASK);
        SwingUtilities.invokeLater(() -> start(args).getRealWindow()
                .setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
    }

    /**
     * Sets up the application context, opens one main window and hands {@code args[0]}, when
     * given, to the loader. Runs on the event dispatch thread.
     *
     * @return the new frame
     */
    public static ViewFrame start(String[] args) {
        AppContext.getInstance();
        if (!(AppContext.getWindowContainer() instanceof WindowContainer)) {
            AppContext.setWindowContainer(new WindowContainer());
        }
        ViewFrame frame = new ViewFrame();
        ((WindowContainer) AppContext.getWindowContainer()).addWindow(frame);
        ViewManager.setActiveFrame(frame);
        ViewWindow window = frame.getRealWindow();
        window.setSize(900, 650);
        window.setLocationRelativeTo(null);
        window.setVisible(true);
        if (args.length > 0) {
            new LoadBookAction(frame).load(new File(args[0]));
        }
        return frame;
    }
}
