package com.tf.cvcalc.base.text;

/**
 * Font name rules.
 */
public class FontNameUtil {

    /** Families whose glyphs are pictures or symbols rather than letters. */
    private static final String[] SYMBOL_FAMILIES = {"Symbol", "Wingdings", "Webdings", "Marlett", "MT Extra",
            "ZapfDingbats", "Dingbats"};

    /** True when the font is a symbol font, whose characters must not be measured as text. */
    public static boolean isSymbolFont(String fontName) {
        if (fontName != null) {
            for (String family : SYMBOL_FAMILIES) {
                if (fontName.regionMatches(true, 0, family, 0, family.length())) {
                    return true;
                }
            }
        }
        return false;
    }
}
