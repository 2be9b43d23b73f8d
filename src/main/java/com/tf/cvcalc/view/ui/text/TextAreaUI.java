/*
 * A text area UI that chooses between wrapping and non-wrapping views according to the area's
 * line-wrap settings. It also holds a helper, reached through chooseFallbackFontForRun, that can
 * switch a Graphics to a locale default font. That happens when the first Korean, Japanese or
 * Chinese character of a run is one the current font does not cover.
 */
package com.tf.cvcalc.view.ui.text;

import com.tf.common.font.FontInfo;
import com.tf.common.font.FontMetricsFactory;
import com.tf.cvcalc.base.text.CharClassifier;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

public class TextAreaUI extends BasicTextAreaUI {

    /**
     * Only the first CJK character of the text decides, and the first classifier that matches it
     * wins. In "ab한c", '한' is tested for Korean support, and the scan stops there whether or not
     * the font changes. Text with no CJK leaves the font alone. A replacement keeps the current
     * style and size and takes the default family for that locale.
     */
    private static void chooseFallbackFont(Graphics g, String text) {
        Font curFont = g.getFont();
        FontInfo fontInfo = FontMetricsFactory.getFontInfo(curFont.getFontName());
        
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            if (CharClassifier.isKorean(ch)) {
                if (!fontInfo.supportsKorean()) {
                    g.setFont(FontMetricsFactory.getFont(FontMetricsFactory.getDefaultFamily(Locale.KOREAN), 
                            curFont.getStyle(), curFont.getSize()));
                }
                break;
            } else if (CharClassifier.isJapanese(ch)) {
                if (!fontInfo.supportsJapanese()) {
                    g.setFont(FontMetricsFactory.getFont(FontMetricsFactory.getDefaultFamily(Locale.JAPANESE), 
                            curFont.getStyle(), curFont.getSize()));
                }
                break;
            } else if (CharClassifier.isSimplifiedChinese(ch)
                || CharClassifier.isTraditionalChinese(ch)) {
                // A Chinese character keeps the current font if it supports either simplified or
                // traditional Chinese.
                if (!fontInfo.supportsSimplifiedChinese() && !fontInfo.supportsTraditionalChinese()) {
                    g.setFont(FontMetricsFactory.getFont(FontMetricsFactory.getDefaultFamily(Locale.CHINESE), 
                            curFont.getStyle(), curFont.getSize()));
                }
                break;
            }
        }
    }
    
    /*
     * @see javax.swing.plaf.basic.BasicTextAreaUI#create(javax.swing.text.Element)
     */
    public View create(Element elem) {
        // Wrapping areas get a SelectionWrappedView that honours word wrapping; non-wrapping ones
        // get a HighlightingPlainView. Components that are not a JTextArea get null.
        JTextComponent tcomp = getComponent();
        if (tcomp instanceof JTextArea) {
            JTextArea area = (JTextArea) tcomp;
            boolean lineWrap = area.getLineWrap();
            View v;
            if (lineWrap) {
                boolean word = area.getWrapStyleWord();
                v = new SelectionWrappedView(elem, word);
            } else {
                v = new HighlightingPlainView(elem);
            }
            return v;
        }
        return null;
    }

    static void chooseFallbackFontForRun(Graphics g, String text) {
        chooseFallbackFont(g, text);
    }
}
