package com.tf.cvcalc.view.ui.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.tf.cvcalc.base.format.FormatContext;
import com.tf.cvcalc.base.format.ParagraphFormat;
import com.tf.cvcalc.base.text.AttributeRun;

/**
 * Turns the attribute runs of a text into runs that cover it exactly once, in order: runs are
 * sorted, cut at the end of the text and where they overlap, and gaps get the engine's own format.
 */
class FontRunSplitter {

    private final TextLayoutEngine engine;

    FontRunSplitter(TextLayoutEngine engine, RendererAccess access) {
        this.engine = engine;
    }

    static AttributeRun[] split(FontRunSplitter splitter, AttributeRun[] runs) {
        return splitter.split(runs);
    }

    private AttributeRun[] split(AttributeRun[] runs) {
        int textLength = TextLayoutEngine.getText(engine).length;
        AttributeRun[] sorted = runs.clone();
        Arrays.sort(sorted, Comparator.comparingInt(AttributeRun::getStart));

        List<AttributeRun> result = new ArrayList<>();
        int at = 0;
        for (AttributeRun run : sorted) {
            int start = Math.max(run.getStart(), at);
            int end = Math.min(run.getStart() + run.getLength(), textLength);
            if (start > at) {
                result.add(new AttributeRun(at, start - at, getBaseIndex()));
            }
            if (end > start) {
                result.add(new AttributeRun(start, end - start, run.getStyleIndex()));
                at = end;
            }
        }
        if (at < textLength) {
            result.add(new AttributeRun(at, textLength - at, getBaseIndex()));
        }
        return result.toArray(new AttributeRun[result.size()]);
    }

    /** The index of the engine's format in the format context, added if it is not there. */
    private int getBaseIndex() {
        FormatContext context = TextLayoutEngine.getFormatContext(engine);
        ParagraphFormat format = TextLayoutEngine.getFormatInfo(engine);
        int index = context.indexOf(format);
        return index >= 0 ? index : context.addFormat(format);
    }
}
