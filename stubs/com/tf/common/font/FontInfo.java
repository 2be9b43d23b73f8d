/*
 * Stand-in for the maker's shared font library, written from the callers in this project.
 */
package com.tf.common.font;

import java.awt.Font;

/**
 * Tells which East Asian scripts a font can display, by testing one typical character of each.
 */
public class FontInfo {

    private final Font font;

    FontInfo(Font font) {
        this.font = font;
    }

    public boolean supportsKorean() {
        return font.canDisplay('\uD55C');
    }

    public boolean supportsJapanese() {
        return font.canDisplay('\u3042');
    }

    /** Tested with a character written only in simplified Chinese. */
    public boolean supportsSimplifiedChinese() {
        return font.canDisplay('\u4EEC');
    }

    /** Tested with a character written only in traditional Chinese. */
    public boolean supportsTraditionalChinese() {
        return font.canDisplay('\u5011');
    }
}
