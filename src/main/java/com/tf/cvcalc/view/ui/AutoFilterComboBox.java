package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.ImageShape;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.dlg.AutoFilterConditionDialog;

import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The drop-down button of one auto-filter column. Its list holds six fixed rows (sort
 * ascending, sort descending, a separator, all, top 10, custom) followed by the column's distinct
 * values; choosing a row filters the column through its filter model.
 */
public class AutoFilterComboBox extends JComboBox {

    /** The fixed rows; the renderer shows their labels, so only their identity matters. */
    private static final Object[] FIXED_ROWS = { new Object(), new Object(), new Object(),
            new Object(), new Object(), new Object() };

    /** The filter model of this column. */
    ImageShape filterModel;
    private final ViewFrame frame;
    private final double zoom;
    private int popupWidth;

    /**
     * @param frame the frame whose book view shows the filtered sheet
     * @param filterModel the filter model of the column
     * @param zoom the view zoom (1.0 is 100 %), which scales the popup
     */
    public AutoFilterComboBox(ViewFrame frame, ImageShape filterModel, double zoom) {
        this.frame = frame;
        this.filterModel = filterModel;
        this.zoom = zoom;
        Vector rows = new Vector();
        for (Object fixed : FIXED_ROWS) {
            rows.add(fixed);
        }
        for (Object value : filterModel.getDistinctValues().getValues()) {
            rows.add(value);
        }
        setModel(new javax.swing.DefaultComboBoxModel(rows));
        setSelectedIndex(-1);
        setRenderer(new ComboItemRenderer(this));
        setFocusable(false);
    }

    @Override
    public void updateUI() {
        setUI(new CalcComboBoxUI(this, null));
    }

    public ImageShape getFilterModel() {
        return filterModel;
    }

    /**
     * Runs the choice of a popup row: all clears the column's filter, custom opens the custom
     * filter dialog, a value keeps only the rows equal to it. The greyed rows (sorting, top 10)
     * and the separator do nothing in the viewer.
     */
    void handleAction(Object selectedValue) {
        if (selectedValue == FIXED_ROWS[3]) {
            filterModel.clearCustomFilter();
            onFilterApplied();
        } else if (selectedValue == FIXED_ROWS[5]) {
            setPopupVisible(false);
            new AutoFilterConditionDialog(frame, this).setVisible(true);
        } else if (selectedValue != null && getIndexOf(selectedValue) > 5) {
            filterModel.clearCustomFilter();
            if (filterModel.applyCustomFilter(ImageShape.createCriteria(selectedValue, FilterCondition.EQUAL), FilterCondition.EQUAL)) {
                onFilterApplied();
            } else {
                onFilterFailed();
            }
        }
    }

    private int getIndexOf(Object value) {
        for (int i = 0, n = getItemCount(); i < n; i++) {
            if (getItemAt(i) == value) {
                return i;
            }
        }
        return -1;
    }

    /** Tells the frame that the sheet's visible rows changed. */
    public void onFilterApplied() {
        frame.propertyChange(new CalcPropertyChangeEvent(this, "sheetAutofilter", null, null));
        frame.getBookView().revalidate();
        frame.getBookView().repaint();
    }

    /** The model refused the filter: the usual error feedback (a beep). */
    public void onFilterFailed() {
        UIManager.getLookAndFeel().provideErrorFeedback(this);
    }

    static double zoomOf(AutoFilterComboBox o) {
        return o.zoom;
    }

    static void setPopupWidth(AutoFilterComboBox o, int width) {
        o.popupWidth = width;
    }

    static int getPopupWidth(AutoFilterComboBox o) {
        return o.popupWidth;
    }

    /**
     * The width the popup needs for its widest row (and the scroll bar when the rows overflow),
     * the least width of the popup.
     */
    static int getMinimumPopupWidth(AutoFilterComboBox o) {
        JList list = popupList(o);
        if (list == null) {
            return 0;
        }
        FontMetrics fm = list.getFontMetrics(list.getFont());
        String[] labels = { sortAscendingLabel(), sortDescendingLabel(), "", allLabel(), top10Label(), customLabel() };
        int width = 0;
        for (int i = 0, n = o.getItemCount(); i < n; i++) {
            width = Math.max(width, fm.stringWidth(i < labels.length ? labels[i] : String.valueOf(o.getItemAt(i))));
        }
        if (o.getItemCount() > o.getMaximumRowCount()) {
            width += UIManager.getInt("ScrollBar.width");
        }
        return width + 8;
    }

    /**
     * Moves the popup's highlight to the row under the mouse; the separator row is never
     * highlighted. Returns whether the row can be chosen.
     */
    static boolean selectIndexFor(AutoFilterComboBox o, int index, boolean scroll) {
        JList list = popupList(o);
        if (list == null || index < 0 || index == 2) {
            if (list != null) {
                list.clearSelection();
            }
            return false;
        }
        list.setSelectedIndex(index);
        if (scroll) {
            list.ensureIndexIsVisible(index);
        }
        return true;
    }

    private static JList popupList(AutoFilterComboBox o) {
        Object popup = o.getUI().getAccessibleChild(o, 0);
        return popup instanceof ComboPopup ? ((ComboPopup) popup).getList() : null;
    }

    static String sortAscendingLabel() {
        return ResourceStrings.getString("ID_AUTOFILTER_SORT_ASCENDING");
    }

    static String sortDescendingLabel() {
        return ResourceStrings.getString("ID_AUTOFILTER_SORT_DESCENDING");
    }

    static String allLabel() {
        return ResourceStrings.getString("ID_AUTOFILTER_ALL");
    }

    static String top10Label() {
        return ResourceStrings.getString("ID_AUTOFILTER_TOP10");
    }

    static String customLabel() {
        return ResourceStrings.getString("ID_AUTOFILTER_CUSTOM");
    }
}
