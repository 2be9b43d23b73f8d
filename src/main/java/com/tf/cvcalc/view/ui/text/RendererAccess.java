package com.tf.cvcalc.view.ui.text;

/**
 * Marker type of the package-private layout renderer constructors (callers pass null).
 */
interface RendererAccess { }
