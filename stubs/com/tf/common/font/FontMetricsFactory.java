/*
 * Stand-in for the maker's shared font library, written from the callers in this project.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Hands out shared fonts and their metrics, working on the installed AWT fonts. Metrics are
 * measured the way Swing components draw by default (whole-pixel advances), so text components
 * measure what they paint; the cell layout measures widths with its own render context.
 */
public class FontMetricsFactory {

    private static final Map<String, Font> FONTS = new HashMap<>();
    private static final Map<Font, FontMetrics> METRICS = new HashMap<>();
    private static final Map<String, FontInfo> INFOS = new HashMap<>();
    private static final Map<String, String> FAMILIES = new HashMap<>();
    private static Graphics2D measurer;

    /** Returns a factory for a writer laying text out for the locale; fonts are alike in all. */
    public static FontMetricsFactory getInstance(Locale locale) {
        return new FontMetricsFactory();
    }

    /** Returns a factory for the default locale. */
    public static FontMetricsFactory getDefault() {
        return getInstance(Locale.getDefault());
    }

    /** Returns the shared font of the family, style and whole pixel size. */
    public static Font getFont(String family, int style, int size) {
        return createFont(family, style, size);
    }

    /** Returns the shared font of the name, style and (fractional) size; a MetricsFont. */
    public static synchronized Font createFont(String name, int style, float size) {
        String key = name + '|' + style + '|' + size;
        Font font = FONTS.get(key);
        if (font == null) {
            font = new MetricsFont(new Font(name, style, 1).deriveFont(size));
            FONTS.put(key, font);
        }
        return font;
    }

    /** Returns the metrics of the font. */
    public static synchronized FontMetrics getFontMetrics(Font font) {
        FontMetrics metrics = METRICS.get(font);
        if (metrics == null) {
            if (measurer == null) {
                measurer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
            }
            metrics = measurer.getFontMetrics(font);
            METRICS.put(font, metrics);
        }
        return metrics;
    }

    /** Tells which scripts the named font can display. */
    public static synchronized FontInfo getFontInfo(String fontName) {
        FontInfo info = INFOS.get(fontName);
        if (info == null) {
            info = new FontInfo(new Font(fontName, Font.PLAIN, 12));
            INFOS.put(fontName, info);
        }
        return info;
    }

    /**
     * Returns the first installed family that can display the locale's script (Korean, Japanese,
     * Chinese, otherwise Latin), or the logical "Dialog" font, which falls back across scripts.
     */
    public static synchronized String getDefaultFamily(Locale locale) {
        String language = locale == null ? "" : locale.getLanguage();
        String family = FAMILIES.get(language);
        if (family == null) {
            char sample = "ko".equals(language) ? '\uD55C' : "ja".equals(language) ? '\u3042'
                    : "zh".equals(language) ? '\u4E2D' : 'A';
            family = Font.DIALOG;
            if (!GraphicsEnvironment.isHeadless()) {
                for (String name : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
                    if (new Font(name, Font.PLAIN, 12).canDisplay(sample)) {
                        family = name;
                        break;
                    }
                }
            }
            FAMILIES.put(language, family);
        }
        return family;
    }

    /** The family to switch to for text the current font cannot show; see getDefaultFamily. */
    public static String getFallbackFamily(Locale locale) {
        return getDefaultFamily(locale);
    }
}
