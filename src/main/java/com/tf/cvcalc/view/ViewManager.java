package com.tf.cvcalc.view;

/**
 * Knows the active view frame, the one that actions and dialogs work on.
 */
public class ViewManager {

    private static ViewFrame activeFrame;

    private ViewManager() {
    }

    public static ViewFrame getActiveFrame() {
        return activeFrame;
    }

    /** Same as {@link #getActiveFrame()}. */
    public static ViewFrame getActiveView() {
        return getActiveFrame();
    }

    public static void setActiveFrame(ViewFrame frame) {
        activeFrame = frame;
        // The actions' conditions read the active frame, so they are re-checked.
        com.tf.cvcalc.ctrl.ActionAvailabilityCondition.updateAll();
    }
}
