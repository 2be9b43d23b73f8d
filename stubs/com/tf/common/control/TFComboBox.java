// Stand-in for the maker's shared library (com.tf.common), written from the callers in this repository.
package com.tf.common.control;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** The shared library's combo box: a plain JComboBox. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TFComboBox extends JComboBox {
    public TFComboBox() {
        super();
    }

    public TFComboBox(Object[] items) {
        super(items);
    }

    public TFComboBox(Vector items) {
        super(items);
    }

    public TFComboBox(ComboBoxModel model) {
        super(model);
    }
}
