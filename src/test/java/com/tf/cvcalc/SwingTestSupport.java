package com.tf.cvcalc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewRoot;

/** Helpers for tests that drive Swing: run on the event thread, find components and windows. */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** Runs the task on the event dispatch thread and returns its result (or throws its exception). */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Opens a main window as the program starts, with the file when one is named, and waits for its book. */
    public static ViewFrame openFrame(String... file) throws Exception {
        ViewFrame frame = onEdt(() -> ViewRoot.start(file));
        for (int i = 0; i < 200 && file.length > 0 && onEdt(frame::getBook) == null; i++) {
            Thread.sleep(50);
        }
        return frame;
    }

    /** Disposes every window: the main windows and any dialog left open. */
    public static void disposeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** The first component of the type below the container (depth first), null when none. */
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Closes the message box (a JOptionPane dialog) that shows next and returns its text. */
    public static String closeMessage() throws Exception {
        for (int i = 0; i < 200; i++) {
            String text = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((Container) w, JOptionPane.class) : null;
                    if (pane != null) {
                        w.dispose();
                        return String.valueOf(pane.getMessage());
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    /** Waits up to 10 s for a showing window of the type other than {@code not}. */
    public static <T extends Window> T waitFor(Class<T> type, T not) throws Exception {
        for (int i = 0; i < 200; i++) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && w != not) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
