/*
 * Shows the about dialog for the active frame, with that frame's dialog owner window as parent and
 * a fixed about image loaded against the same window. The shared instance is built with no
 * availability conditions, and isAlwaysEnabled returns true.
 */
package com.tf.cvcalc.view.action;

import com.tf.common.util.AboutDialogUtil;
import com.tf.cvcalc.ctrl.ActionAvailabilityCondition;
import com.tf.cvcalc.doc.ResourceStrings;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewManager;
import com.tf.cvcalc.view.ui.UiResources;
import com.tf.cvcalc.view.ui.ViewAction;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class AboutAction extends ViewAction {

    public AboutAction(ActionAvailabilityCondition[] con) {
        super("AboutAction", con);
    }
    
    public static final String ACTION_NAME = "AboutAction";
    public static final AboutAction INSTANCE = new AboutAction(null);
    
    public void actionPerformed(ActionEvent e){
        ViewFrame frame = ViewManager.getActiveFrame();
        // With no active frame there is no owner window, so nothing is shown.
        if(frame != null){
            // The same owner window is passed both as the dialog parent and to the image loader,
            // so they refer to one window.
            Window activeWindow = frame.getRealWindow().getDialogOwner();
            AboutDialogUtil.show(activeWindow, UiResources.loadImage("com/tf/cvcalc/view/images/calc_CalcViewerAbout.jpg", activeWindow),
                    Color.BLACK, com.tf.common.manager.StringManager.getString("@@TFCALC@@"));
        }
    }

    @Override
    protected String getIcon() {
        return "com/tf/cvcalc/view/images/calc_AboutIcon.gif";
    }

    @Override
    protected String getToolTip() {
        return ResourceStrings.getString("ID_TOOLTIP_ABOUT");
    }

    @Override
    protected String getLongDescription() {
        return ResourceStrings.getString("ID_LONG_DESCRIPTION_ABOUT");
    }

    @Override
    public boolean isAlwaysEnabled() {
        return true;
    }
}
