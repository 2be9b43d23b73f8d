// Stand-in for the maker's library, written from the callers in this repository.
package com.tf.common.filter;

/**
 * Shows the progress and messages of a long job (the status bar is one).
 */
public interface ProgressMonitor {

    void setProgress(int progress);

    void setMessage(String text);

    void stopProgress();
}
