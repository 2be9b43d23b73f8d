package com.tf.cvcalc.doc.filter;

/**
 * A request handed to a filter handler once a document has been read.
 */
public interface FilterRequest {
}
