package com.tf.cvcalc.base.util;

/**
 * Text rules.
 */
public class TextUtil {

    /** True when the text has a Chinese, Japanese or Korean character. */
    public static boolean containsCjk(String text) {
        for (int i = 0; i < text.length(); i++) {
            switch (Character.UnicodeScript.of(text.charAt(i))) {
            case HAN:
            case HIRAGANA:
            case KATAKANA:
            case HANGUL:
                return true;
            default:
                break;
            }
        }
        return false;
    }
}
