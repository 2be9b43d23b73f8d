/*
 * Renders the rows of the auto filter popup list. Rows 0 to 5 show fixed labels from
 * AutoFilterComboBox, except row 2, which is replaced by a separator component; later rows show
 * their value's text. Colours follow the list's selection state, and applyItemStyle then greys
 * some rows. The same renderer instance is returned for every row that is not the separator.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.BaseListCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A class for rendering an item in the auto filter combo box popup menu.
 */
public class ComboItemRenderer extends BaseListCellRenderer {
    final AutoFilterComboBox owner;
    protected ComboItemRenderer(AutoFilterComboBox comboBox) {
       super();
       owner = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        setComponentOrientation(list.getComponentOrientation());
        
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
       
        // Each call for row 2 builds a new JSeparator, painted by ComboSeparatorUI with this
        // renderer as owner, and the row's value is ignored.
        if (index == 2) {
            JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
            separator.setUI(new ComboSeparatorUI(this));
            return separator;
        }
        
        // The row height follows the list font.
        setFont(list.getFont());
        FontMetrics fontMetrics = list.getFontMetrics(list.getFont());
        // For example, a font with leading 2 and ascent 12 gives rows 14 pixels tall, while the
        // width keeps the renderer's current preferred width.
        setPreferredSize(new Dimension( getPreferredSize().width, fontMetrics.getLeading() + fontMetrics.getAscent()));

        if (index  <= 5) {
            switch(index){
            case 0:
                setText(AutoFilterComboBox.sortAscendingLabel());
                break;
            case 1:
                setText(AutoFilterComboBox.sortDescendingLabel());
                break;
                // index 2 is separator
            case 3:
                setText(AutoFilterComboBox.allLabel());
                break;
            case 4:
                setText(AutoFilterComboBox.top10Label());
                break;
            case 5:
                setText(AutoFilterComboBox.customLabel());
                break;
            }
        } else {
            // Only value rows clear the icon; the fixed label rows keep whatever icon the renderer
            // already holds.
            setIcon(null);
            setText((value == null) ? "" : value.toString());  
        }
        
        // This runs after the selection colours, so greyed rows stay gray even when selected, and
        // they keep the selection background.
        applyItemStyle(index);
        
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

        return this;
    }
    
    /**
     * Greys out the entries at the indexes 0, 1 and 4.
     * @param index the list index of the entry
     */
    protected void applyItemStyle(int index) {
        if (index == 0 || index == 1 || index == 4) {
           setForeground(Color.GRAY);
        }       
    }

}
