package com.tf.cvcalc.ctrl;

/**
 * Hears when an {@link ActionAvailabilityCondition} changes its answer.
 */
public interface ConditionListener {

    void conditionChanged(ActionAvailabilityCondition condition);
}
