package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

/**
 * <code>BookNotEmptyCondition</code> is matched if the book of the active frame
 * reports that it has content.<br><br>
 */
public class BookNotEmptyCondition extends ActionAvailabilityCondition {

    /** the single instance of the <code>BookNotEmptyCondition</code> */
    public static final BookNotEmptyCondition INSTANCE = new BookNotEmptyCondition();

    /**
     * @see com.tf.cvcalc.ctrl.ActionAvailabilityCondition#isAvailable()
     */
    @Override
    public boolean isAvailable() {
        ViewFrame frame = ViewManager.getActiveFrame();
        // The condition is unmatched when there is no active frame or the frame has no book.
        if (frame != null && frame.getBook() != null) {
            return frame.getBook().hasContent();
        }
        return false;
    }

}
