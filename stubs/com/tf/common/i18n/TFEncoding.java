// Stand-in for the maker's library class com.tf.common.i18n.TFEncoding, written from its callers.
package com.tf.common.i18n;

import com.tf.io.DocumentSource;
import com.tf.io.StreamUtil;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A text encoding the user can choose for a text file, with detection from the file's bytes.
 */
public final class TFEncoding {

    /** The encodings offered, in this order, where the Java runtime supports them. */
    private static final String[] OFFERED = {
        "UTF-8", "UTF-16", "UTF-16LE", "UTF-16BE", "US-ASCII", "ISO-8859-1", "windows-1252",
        "ISO-8859-2", "windows-1250", "windows-1251", "KOI8-R", "ISO-8859-7", "windows-1253",
        "ISO-8859-9", "windows-1254", "EUC-KR", "x-windows-949", "Shift_JIS", "EUC-JP",
        "ISO-2022-JP", "GB2312", "GBK", "GB18030", "Big5"
    };

    private final Charset charset;

    private TFEncoding(Charset charset) {
        this.charset = charset;
    }

    /** The encoding of that name (or alias); the platform default when the name is unknown. */
    public static TFEncoding forName(String name) {
        try {
            return new TFEncoding(Charset.forName(name));
        } catch (IllegalArgumentException e) {
            return new TFEncoding(Charset.defaultCharset());
        }
    }

    /** Every offered encoding this runtime supports, the platform default included. */
    public static TFEncoding[] getAll() {
        Set<Charset> set = new LinkedHashSet<>();
        for (String name : OFFERED) {
            if (Charset.isSupported(name)) {
                set.add(Charset.forName(name));
            }
        }
        set.add(Charset.defaultCharset());
        List<TFEncoding> list = new ArrayList<>();
        for (Charset c : set) {
            list.add(new TFEncoding(c));
        }
        return list.toArray(new TFEncoding[0]);
    }

    /**
     * Guesses the encoding of a text source: a byte order mark names it; otherwise non-ASCII text
     * that is valid UTF-8 is UTF-8. Returns null when the bytes say nothing (plain ASCII, or
     * another 8-bit encoding), so the caller picks the default.
     */
    public static TFEncoding detect(DocumentSource source) {
        byte[] b = StreamUtil.readBytes(source);
        if (b.length >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return new TFEncoding(StandardCharsets.UTF_8);
        }
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return new TFEncoding(StandardCharsets.UTF_16BE);
        }
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            return new TFEncoding(StandardCharsets.UTF_16LE);
        }
        boolean ascii = true;
        for (byte x : b) {
            if (x < 0) {
                ascii = false;
                break;
            }
        }
        if (ascii) {
            return null;
        }
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b));
            return new TFEncoding(StandardCharsets.UTF_8);
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    /** The charset name, usable with {@code new String(bytes, name)}. */
    public String getName() {
        return charset.name();
    }

    /** The name shown in lists. */
    public String getDisplayName() {
        return charset.displayName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TFEncoding && ((TFEncoding) o).charset.equals(charset);
    }

    @Override
    public int hashCode() {
        return charset.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
