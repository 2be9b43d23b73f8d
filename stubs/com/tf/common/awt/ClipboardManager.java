/*
 * Stand-in for the maker's shared AWT library, written from the callers in this project.
 */
package com.tf.common.awt;

/**
 * Holds the one clipboard checker of the application.
 */
public class ClipboardManager {

    private static final PasteChecker CLIPBOARD = new PasteChecker();

    /** Returns the shared checker; callers point it at the current paste target first. */
    public static PasteChecker getClipboard() {
        return CLIPBOARD;
    }
}
