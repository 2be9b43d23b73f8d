package com.tf.cvcalc.doc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, read from the dialog resource bundle.
 */
public final class ResourceStrings {

    public static final String BUNDLE = "com.tf.cvcalc.doc.resources.CVCalcDialogResource";

    private ResourceStrings() {
    }

    /** The text of the key; the key itself when the bundle has no such text. */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
