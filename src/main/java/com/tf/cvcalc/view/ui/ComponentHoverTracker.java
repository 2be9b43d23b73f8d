/*
 * A single shared mouse listener records which tracked component the pointer is over and asks a
 * view frame to refresh its cursor-dependent state. track() attaches the instance to a component.
 * mouseEntered stores the event source and sends a fixed "compOnCursor" event to the view frame
 * found from that component. mouseExited clears it and sends the same event to the active view.
 * getLongDescription climbs the parent chain to find an Action's long description for a component,
 * which the status bar shows.
 */
package com.tf.cvcalc.view.ui;

import com.tf.common.control.ActionControl;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.CursorChangeEvent;
import com.tf.cvcalc.ctrl.CursorListener;
import com.tf.cvcalc.view.ModeUtil;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A ComponentHoverTracker constructed in order to put a mouse listener to
 * a component for tracking the mouse cursor 
 */
public class ComponentHoverTracker implements MouseListener, CursorListener{
	/**
	 * Lazily creates the one shared instance; synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public static synchronized ComponentHoverTracker getInstance() {
		if(instance == null) {
			instance = new ComponentHoverTracker();
		}
		return instance;
	}
	
	private ComponentHoverTracker(){
	}

	public void track(Component cmp){
		cmp.addMouseListener(this);
	}

	///////////// Implements MouseListener //////////////
	// Hover tracker is responsible only for mouseEntered and mouseExited event
	public void mouseClicked(MouseEvent e) {}	
	public void mousePressed(MouseEvent e) {}	
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {
		hoveredComponent = e.getSource();
		// Tracked components must be JComponents, since the source is cast here before the frame
		// lookup.
		ViewFrame vf = ModeUtil.findViewFrame((JComponent)hoveredComponent);
		if (vf != null) {
			vf.propertyChange(compOnCursorEvent);
		}
	}
	public void mouseExited(MouseEvent e) {
		// The field is cleared before the event is sent, so a receiver calling getHoveredComponent
		// sees null.
		hoveredComponent = null;
		ViewFrame vf = ViewManager.getActiveView();
		if (vf != null) {
			vf.propertyChange(compOnCursorEvent);
		}
	}

	private static ComponentHoverTracker instance;
	private Object hoveredComponent = null;
	/**
	 * One event object is reused for every enter and exit; its values are null, so receivers must
	 * query getHoveredComponent.
	 */
	private static final PropertyChangeEvent compOnCursorEvent = 
		new CursorChangeEvent(ComponentHoverTracker.class, "compOnCursor", null, null);

	public Component getHoveredComponent(){		
		if(hoveredComponent == null) {
			return null;
		}
		return (Component)hoveredComponent;
	}

	/**
	 * Uses the Action of a button, combo box, TFColorChooser or ActionControl; without one, it
	 * recurses to the parent while the component is a JComponent. Once an Action is found, a
	 * missing long description returns null without climbing further, and a null component returns
	 * null.
	 */
	public static String getLongDescription(Component cmp){
		Action action = null;
		if(cmp instanceof AbstractButton) {
			action = ((AbstractButton)cmp).getAction();
		}else if(cmp instanceof JComboBox) {
			action = ((JComboBox)cmp).getAction();
		}else if(cmp instanceof TFColorChooser) {
			action = ((TFColorChooser)cmp).getAction();
		}else if(cmp instanceof ActionControl) {
			action = ((ActionControl)cmp).getAction();
		}
		if (action != null) {
		    Object longDesc = action.getValue(Action.LONG_DESCRIPTION);
		    if(longDesc != null) {
		    	return longDesc.toString();
		    }
		    return null;
		}else if(cmp != null && cmp instanceof JComponent){
			return getLongDescription(cmp.getParent());
		}
		return null;
	}

	public void dispose(){
		hoveredComponent = null;
	}
}
