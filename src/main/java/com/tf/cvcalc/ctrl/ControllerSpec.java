package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

/**
 * Available when there is an active frame showing a book, which every document action needs.
 */
public class ControllerSpec extends ActionAvailabilityCondition {

    public static final ActionAvailabilityCondition INSTANCE = new ControllerSpec();

    private ControllerSpec() {
    }

    @Override
    protected boolean isAvailable() {
        ViewFrame frame = ViewManager.getActiveFrame();
        return frame != null && frame.getBookView() != null && frame.getBook() != null;
    }
}
