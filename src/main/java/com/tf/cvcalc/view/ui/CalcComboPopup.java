/*
 * Popup list for an AutoFilterComboBox. On show, it selects the combo's current row and sizes its
 * scroller from the owner's zoom. On hide, it clears the mark on the selected shapes of the
 * filter's sheet. Handler classes reach the combo box, the list and the base handlers through the
 * accessors defined here.
 */
package com.tf.cvcalc.view.ui;

import com.tf.drawing.ShapeContainer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

class CalcComboPopup extends BasicComboPopup {
        
    final AutoFilterComboBox owner;
    
    public CalcComboPopup(AutoFilterComboBox owner, JComboBox combo) {
        super(combo);
        this.owner = owner;

        addPropertyChangeListener(new VisibilityListener(this, owner));
    }
    
    public void show() {
        // The list selection is synced before sizing, and the returned point is relative to the
        // combo box.
        selectRow(comboBox.getSelectedIndex());
        Point location = computePopupBounds();
        show(comboBox, location.x, location.y);
    }

    public void hide() {
    	
    	// Shapes selected on the filter's sheet lose their marked state before closing; an empty
    	// selection is left alone.
    	ShapeContainer selection = owner.filterModel.getAutoFilter().getSheet().getShapeList().getSelection();
    	if(selection.getChildCount() > 0) {
    		selection.setMarked(false);
    	}
    	
        super.hide();
    }
    
    private void selectRow(int selectedIndex) {
        if(selectedIndex == -1) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(selectedIndex);
            list.ensureIndexIsVisible(selectedIndex);
        }
    }
    
    /**
     * At zoom 1.5 the list font becomes 18 and the popup width 157 (105 × 1.5, truncated), unless
     * the owner's minimum width is larger.
     */
    private Point computePopupBounds() {
        Dimension popupSize  = comboBox.getSize();
        
        Font font = getList().getFont();
        getList().setFont(new Font(font.getName(), font.getStyle(), 
                (int)(AutoFilterComboBox.zoomOf(owner) * 12)));
        
        AutoFilterComboBox.setPopupWidth(owner, (int)(105 * AutoFilterComboBox.zoomOf(owner)));
        int popupWidth = AutoFilterComboBox.getPopupWidth(owner);
        // Whichever is larger, the zoomed width or getMinimumPopupWidth, becomes the popup width.
        if(AutoFilterComboBox.getMinimumPopupWidth(owner) > popupWidth) {
            popupWidth = AutoFilterComboBox.getMinimumPopupWidth(owner);
        }
        
        Insets insets = getInsets();

        // Now, adjust the height
        int listHeight = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
        
        popupSize.setSize(popupWidth, listHeight);
        
        Rectangle popupBounds = comboBox.getBounds();
        
        // x aligns the popup's right edge with the combo's: a combo 120 wide and a popup 157 wide
        // give x = -37. y equals the combo height, so the popup opens just below it.
        Rectangle scrollerBounds = new Rectangle(popupBounds.width-popupSize.width, popupBounds.height, 
        		popupSize.width - insets.left - insets.right, popupSize.height);

        // Compute the preferred width and height
        Dimension scrollerSize = scrollerBounds.getSize();
        Point scrollerLocation = scrollerBounds.getLocation();
        
        // Setting minimum, preferred and maximum to one size pins the scroller to exactly that
        // size.
        scroller.setMaximumSize(scrollerSize);
        scroller.setPreferredSize(scrollerSize);
        scroller.setMinimumSize(scrollerSize);
        list.revalidate();

        return scrollerLocation;
    }
    
    protected MouseListener createListMouseListener() {
        return new ComboListMouseReleaseHandler(this);
    }
    
    protected KeyListener createKeyListener() {
        return new PopupKeyAdapter(this);
    }
    
    protected MouseMotionListener createListMouseMotionListener() {
        return new ComboListMouseMoveHandler(this);
    }

    /** The popup's standard list handlers, which the two handler classes build on. */
    MouseListener baseListMouseListener() {
        return super.createListMouseListener();
    }

    MouseMotionListener baseListMouseMotionListener() {
        return super.createListMouseMotionListener();
    }
    
    static JComboBox getComboBox(CalcComboPopup popup) {
        return popup.comboBox;
    }

    static JList getPopupList(CalcComboPopup popup) {
        return popup.list;
    }
}
