package com.tf.cvcalc.doc.util;

import java.util.Vector;

/**
 * A list of names (defined names, references) shown in a list box.
 */
public class NameList extends Vector<Object> {
}
