package com.tf.cvcalc.view.ui;

import com.tf.common.manager.ResourceManager;

public class ViewResources {
    
	/** The value of this field is the name of this program. */
    public static String title = ResourceManager.getString("@@TFCALCVIEWER@@");
    
    /**
     * Classpath-relative; the trailing slash lets file names append directly.
     */
    public static final String IMAGE_DIR           = "com/tf/cvcalc/view/images/";
    public static final String ICON_PATH           = IMAGE_DIR + "calc_CalcViewerIcon.gif";
    public static final String ABOUT_IMAGE_PATH    = IMAGE_DIR + "calc_CalcViewerAbout.jpg";
    
}
