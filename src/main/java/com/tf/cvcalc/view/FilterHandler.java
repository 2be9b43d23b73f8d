package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.filter.FilterRequest;

/**
 * Receives the result of a document filter (a loaded book) once the filter has finished.
 */
public interface FilterHandler {
    void execute(FilterRequest request);
}
