package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.action.LoadBookAction;

import java.io.File;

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
