/* Stand-in for the maker's shared library, written from its callers in this program. */
package com.tf.common.util;

import java.awt.Color;

/**
 * Shared colours of the controls.
 */
public interface ColorConstants {

    /** The top line of a raised bevel. */
    Color BEVEL_TOP = new Color(0xF4, 0xF4, 0xF4);
}
