package com.tf.cvcalc.view.ui;

import com.tf.common.util.ImageLoader;
import com.tf.cvcalc.view.ViewRoot;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Helper class for UI resources. <br>
 * <br>
 * This class has to provide..<br>
 * - loading images <br>
 */
public class UiResources {
	private static  Image iconImage = null;

	private static Cursor unhideColCursor = null;
	
	/**
	 * The installer goes first in ImageLoader.loadImage, so the two arguments are passed in the
	 * reverse of this method's order.
	 */
	public static Image loadImage(String path, Object installer) {
		return ImageLoader.loadImage(installer, path);
	}

	/**
	 * Loaded once on first call and cached; synchronized so concurrent first calls share one
	 * image.
	 */
	public static synchronized Image getIcon() {
		if (iconImage == null) {
			iconImage = loadImage("com/tf/cvcalc/view/images/calc_CalcViewerIcon.gif", ViewRoot.class);
		}
		return iconImage;
	}

	/**
	 * returns the cursor for unhiding hidden columns
	 */
	public static synchronized Cursor getUnhideColCursor(){
		if(unhideColCursor == null) {
			Image cursorImage = ImageLoader.loadImage(UiResources.class, "com/tf/cvcalc/view/images/cvcalc_double_extends.gif");
			// Created once and cached. The hotspot (10, 7) is in image pixels from the top-left
			// corner.
			unhideColCursor = Toolkit.getDefaultToolkit().createCustomCursor(
				cursorImage,
				new java.awt.Point(10, 7),
				"UnhideColCursor");
		}
		return unhideColCursor;
	}
}
