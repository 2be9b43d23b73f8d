package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.edit.EditSession;

/**
 * Holds the edit session that is running, if any. The viewer opens books read-only and starts
 * no edit, so there is none to cancel.
 */
public class ActiveEdit {

    private static EditSession current;

    private ActiveEdit() {
    }

    public static synchronized EditSession getCurrent() {
        return current;
    }

    /** Cancels the running edit and forgets it. */
    public static void cancelCurrent() {
        EditSession session;
        synchronized (ActiveEdit.class) {
            session = current;
            current = null;
        }
        if (session != null) {
            session.cancel();
        }
    }
}
