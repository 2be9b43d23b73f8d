// Stand-in for the maker's shared library (com.tf.xcom), written from the callers in this repository.
package com.tf.xcom.control;

import com.tf.common.i18n.TFEncoding;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows each TFEncoding of a list or combo by its name. */
public class EncodingCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object shown = value instanceof TFEncoding ? ((TFEncoding) value).getName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
