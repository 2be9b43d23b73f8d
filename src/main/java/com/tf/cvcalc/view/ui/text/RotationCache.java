/*
 * Builds rotation transforms for whole-degree angles and keeps one per angle in a shared map, with
 * both methods synchronized on the class.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>AffineTransform</code> cache for rotation transformation
 */

public class RotationCache {
	
	static {
		synchronized(RotationCache.class) {
			cache = new HashMap();
		}
	}
	
	private static Map cache;

	public static final synchronized AffineTransform getRotation(int degree) {
		
		// negative angles are mapped above 90 degrees
		if (degree < 0 ) {
			// For example -30 becomes 120, which getCachedRotation turns into a 30 degree
			// rotation.
			degree = 90 + Math.abs( degree );
		}
		
		return getCachedRotation( degree );
	}
		
	public static final synchronized AffineTransform getCachedRotation(int degrees) {
		
		AffineTransform at = (AffineTransform) cache.get( degrees );
		
		if ( at == null ) {
			
			at = new AffineTransform();
			
			if ( degrees <= 90 ){
				// Angles from 0 to 90 rotate the other way: 45 gives a 315 degree rotation.
				at.rotate( Math.toRadians( 360 - degrees ) );
			} else {
				at.rotate( Math.toRadians( degrees - 90 ) );
			}							
			
			cache.put(degrees, at );
		}
		
		return at;		
	}
}
