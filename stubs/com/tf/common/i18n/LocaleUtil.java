// Stand-in for the maker's library class com.tf.common.i18n.LocaleUtil, written from its callers.
package com.tf.common.i18n;

import java.util.Locale;

/**
 * Another spelling of {@link LocaleManager#getLocale()}.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static Locale getLocale() {
        return LocaleManager.getLocale();
    }
}
