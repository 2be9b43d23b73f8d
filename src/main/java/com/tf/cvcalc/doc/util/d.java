package com.tf.cvcalc.doc.util;

/**
 * Sheet name quoting for references typed by the user.
 */
public final class d {

    private d() {
    }

    /**
     * Whether the sheet name before the '!' of a reference must be put in single quotes: it is
     * not quoted yet and holds a character other than letters, digits, '_' and '.'.
     */
    public static boolean k(String reference) {
        int bang = reference.lastIndexOf('!');
        if (bang <= 0 || reference.charAt(0) == '\'') {
            return false;
        }
        String sheet = reference.substring(0, bang);
        for (int i = 0; i < sheet.length(); i++) {
            char c = sheet.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                return true;
            }
        }
        return false;
    }
}
