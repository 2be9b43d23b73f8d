// Stand-in for the maker's library class com.tf.common.i18n.LocaleManager, written from its callers.
package com.tf.common.i18n;

import java.util.Locale;

/**
 * The user interface locale.
 */
public final class LocaleManager {

    private LocaleManager() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
