package com.tf.cvcalc.base;

import com.tf.cvcalc.ctrl.filter.FilterSelection;

import java.beans.PropertyChangeListener;

/**
 * The status line of a window: property changes, messages and the progress of a long job.
 */
public interface StatusListener extends PropertyChangeListener {

    void setMessage(String text);

    void startProgress(FilterSelection selection);

    void stopProgress();
}
