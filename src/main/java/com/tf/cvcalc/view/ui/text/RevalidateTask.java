package com.tf.cvcalc.view.ui.text;

import javax.swing.RepaintManager;

/**
 * The deferred revalidation of a StyledTextPane. It does what JComponent.revalidate does, without
 * calling the pane's revalidate, which would only queue this task again.
 */
class RevalidateTask implements Runnable {

    private final StyledTextPane pane;

    RevalidateTask(StyledTextPane pane) {
        this.pane = pane;
    }

    public void run() {
        if (pane.getParent() != null) {
            pane.invalidate();
            RepaintManager.currentManager(pane).addInvalidComponent(pane);
        }
    }
}
