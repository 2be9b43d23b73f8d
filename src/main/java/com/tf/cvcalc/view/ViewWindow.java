package com.tf.cvcalc.view;

import com.tf.cvcalc.view.ui.UiResources;
import com.tf.cvcalc.view.ui.ViewResources;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The real top-level window of a {@link ViewFrame}; it owns the frame's dialogs.
 */
public class ViewWindow extends JFrame {

    private final ViewFrame frame;

    ViewWindow(ViewFrame frame) {
        super(ViewResources.title);
        this.frame = frame;
        setIconImage(UiResources.getIcon());
        setContentPane(frame);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                ViewManager.setActiveFrame(ViewWindow.this.frame);
            }

            @Override
            public void windowClosed(WindowEvent e) {
                ViewWindow.this.frame.close();
            }
        });
    }

    /** The window that owns the dialogs of this frame. */
    public Window getDialogOwner() {
        return this;
    }

    public ViewFrame getViewFrame() {
        return frame;
    }
}
