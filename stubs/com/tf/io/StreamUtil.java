// Stand-in for the maker's library class com.tf.io.StreamUtil, written from its callers.
package com.tf.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads whole documents.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Reads all bytes of the source. A read failure is thrown unchecked, since callers only expect
     * encoding problems.
     */
    public static byte[] readBytes(DocumentSource source) {
        try (InputStream in = source.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + source.getPath(), e);
        }
    }
}
