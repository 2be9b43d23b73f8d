package com.tf.cvcalc.doc;

import com.tf.common.i18n.EncodingUtil;

/**
 * Application-wide settings: the default text encoding, properties (such as "pdfFilePath") and
 * the container of the open windows.
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();
    private static Object windowContainer;

    private String defaultEncoding = EncodingUtil.getDefaultEncodingName();
    private final PropertyBag properties = new PropertyBag();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public String getDefaultEncoding() {
        return defaultEncoding;
    }

    public void setDefaultEncoding(String encoding) {
        this.defaultEncoding = encoding;
    }

    public PropertyBag getProperties() {
        return properties;
    }

    /** The view's window container (a WindowContainer). */
    public static Object getWindowContainer() {
        return windowContainer;
    }

    public static void setWindowContainer(Object container) {
        windowContainer = container;
    }
}
