package com.tf.cvcalc.ctrl;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule that decides whether the actions holding it may run. Subclasses state the rule either in
 * {@link #isAvailable()} or in {@link #computeState()}; the last computed answer is kept in
 * {@link #state} and every {@link ConditionListener} hears when {@link #update()} changes it.
 * Conditions are singletons, so every instance is remembered for {@link #updateAll()}.
 */
public abstract class ActionAvailabilityCondition {

    private static final List<ActionAvailabilityCondition> ALL = new ArrayList<>();

    /** The last computed answer. */
    protected boolean state = true;
    /** The ConditionListeners; also the monitor that guards notification. */
    protected final List listeners = new ArrayList();
    private boolean computed;

    protected ActionAvailabilityCondition() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /**
     * The rule of the isAvailable-style conditions; a condition that states no rule never blocks.
     */
    protected boolean isAvailable() {
        return true;
    }

    /**
     * Computes the current answer; both hook names reach this one.
     */
    public boolean computeState() {
        return isAvailable();
    }

    /**
     * The last computed answer, computed on first use.
     */
    public boolean getState() {
        if (!computed) {
            computed = true;
            state = computeState();
        }
        return state;
    }

    /**
     * Recomputes the answer and tells the listeners when it changed.
     */
    public void update() {
        boolean old = getState();
        state = computeState();
        if (old != state) {
            fireConditionChanged();
        }
    }

    protected void fireConditionChanged() {
        Object[] copy;
        synchronized (listeners) {
            copy = listeners.toArray();
        }
        for (Object l : copy) {
            ((ConditionListener) l).conditionChanged(this);
        }
    }

    public void addConditionListener(ConditionListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    /**
     * Re-checks every condition; called when the view, the selection or the book changes.
     */
    public static void updateAll() {
        ActionAvailabilityCondition[] all;
        synchronized (ALL) {
            all = ALL.toArray(new ActionAvailabilityCondition[0]);
        }
        for (ActionAvailabilityCondition c : all) {
            c.update();
        }
    }
}
