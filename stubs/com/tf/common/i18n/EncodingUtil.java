// Stand-in for the maker's library class com.tf.common.i18n.EncodingUtil, written from its callers.
package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Platform text encoding.
 */
public final class EncodingUtil {

    private EncodingUtil() {
    }

    /** The name of the platform's default charset. */
    public static String getDefaultEncodingName() {
        return Charset.defaultCharset().name();
    }
}
