/*
 * Shared condition that is available unless the active book view is locked. Each update starts a
 * one-shot 500 ms Swing timer, and the state is recomputed only when that timer fires.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.ctrl.ConditionListener;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class DelayedStateCommand extends ActionAvailabilityCondition implements ActionListener {
    
    public static final ActionAvailabilityCondition INSTANCE = 
            new DelayedStateCommand();
    private static final int DELAY = 500;
    
    private DelayedStateCommand() {
    }

    public boolean computeState() {
        ViewFrame activeFrame = ViewManager.getActiveFrame();
        // No active frame or no book view counts as available.
        if(activeFrame == null) {
            return true;
        }
        
        BookView bookView = activeFrame.getBookView();
        if (bookView == null) {
            return true;
        }
        
        return !bookView.isLocked();
    }
    
    
    /**
     * Schedules a state refresh after a short delay.
     */
    @Override
    public void update() {
        // Each call starts its own timer, so three quick updates cause three recomputations.
        Timer timer = new Timer(DELAY, this);
        timer.setRepeats(false);
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {
        boolean oldState = getState();
        state = computeState();
        // Listeners are notified only when the state flipped, and only while holding the listeners
        // lock.
        if(oldState != state) {
            synchronized (listeners) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ((ConditionListener) listeners.get(i))
                            .conditionChanged(this);
                }
            }
        }        
    }
}
