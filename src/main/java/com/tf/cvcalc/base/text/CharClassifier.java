package com.tf.cvcalc.base.text;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Tells which East Asian script a character belongs to. Chinese characters count as simplified
 * when GB2312 has them and as traditional when Big5 has them (common ones are both).
 */
public class CharClassifier {

    private static final CharsetEncoder GB2312 = Charset.forName("GB2312").newEncoder();
    private static final CharsetEncoder BIG5 = Charset.forName("Big5").newEncoder();

    public static boolean isKorean(char ch) {
        return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HANGUL;
    }

    public static boolean isJapanese(char ch) {
        Character.UnicodeScript script = Character.UnicodeScript.of(ch);
        return script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA;
    }

    public static boolean isSimplifiedChinese(char ch) {
        return isHan(ch) && canEncode(GB2312, ch);
    }

    public static boolean isTraditionalChinese(char ch) {
        return isHan(ch) && canEncode(BIG5, ch);
    }

    /** True for Chinese characters (also used in Japanese and Korean text). */
    public static boolean isHan(char ch) {
        return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN;
    }

    private static boolean canEncode(CharsetEncoder encoder, char ch) {
        synchronized (encoder) {
            return encoder.canEncode(ch);
        }
    }
}
