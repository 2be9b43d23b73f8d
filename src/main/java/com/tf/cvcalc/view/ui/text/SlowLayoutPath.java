package com.tf.cvcalc.view.ui.text;

import java.awt.FontMetrics;

import com.tf.cvcalc.base.format.ParagraphFormat;

/**
 * The full layout: splits the text into word and space runs, starts a new line at each line
 * break, and, when the engine wraps, moves a word that does not fit to the next line (a word
 * wider than a whole line is cut between characters; wide characters may break anywhere). Tags
 * ('\uffff' + code) are handled by the base class.
 */
class SlowLayoutPath extends AbstractTextRenderer {

    SlowLayoutPath(TextLayoutEngine owner, RendererAccess access) {
        super(owner, access);
    }

    /** Lays the engine's text out, with its attribute runs. */
    void apply() {
        render();
        finish();
    }

    /** Lays the engine's text out in its one format, ignoring attribute runs. */
    void applyPlain() {
        resetPositions();
        renderWhole();
        finish();
    }

    protected void resetPositions() {
        super.resetPositions();
        helper.reset();
    }

    protected void renderSegment(ParagraphFormat format, FontMetrics metrics, int start, int length) {
        this.format = format;
        this.metrics = metrics;
        helper.useMetrics();
        char[] text = TextLayoutEngine.getText(owner);
        int end = Math.min(start + length, text.length);

        for (pos = start; pos < end; pos++) {
            char ch = text[pos];
            if (ch == '\uffff' && pos + 1 < text.length) {
                handleTag();
            } else if (ch == '\n' || ch == '\r') {
                exitState();
                state = STATE_NONE;
                // "\r\n" is one break.
                if (keepsLineBreaks() && !(ch == '\r' && pos + 1 < end && text[pos + 1] == '\n')) {
                    helper.newLine(false);
                }
            } else if (ch == ' ') {
                // Spaces after a word stay in its run; leading spaces make a space run.
                if (state != STATE_ACTIVE) {
                    enterState(false);
                }
            } else {
                if (state == STATE_ACTIVE
                        && (text[pos - 1] == ' ' || wraps() && TextLayoutEngine.isWideChar(owner, ch))) {
                    closeSpan();
                }
                leaveState();
            }
        }
        exitState();
        state = STATE_NONE;
    }

    /** True when a line break in the text starts a new line. */
    protected boolean keepsLineBreaks() {
        return true;
    }

    /** True when lines wrap at the width limit: when the engine asks for wrapping. */
    protected boolean wraps() {
        return TextLayoutEngine.isWrapping(owner);
    }

    /**
     * Commits the word [markPos, pos) with its trailing spaces, on a new line if the word does
     * not fit on this one (the spaces may hang past the end).
     */
    protected void closeSpan() {
        char[] text = TextLayoutEngine.getText(owner);
        int end = pos;
        int wordEnd = end;
        while (wordEnd > markPos + 1 && text[wordEnd - 1] == ' ') {
            wordEnd--;
        }
        while (markPos < end) {
            float width = measureWidth(markPos, end - markPos);
            float wordWidth = wordEnd == end ? width : measureWidth(markPos, wordEnd - markPos);
            if (!overflows(helper.width + wordWidth)) {
                helper.addRun(markPos, end - markPos, width);
                break;
            }
            if (helper.width > 0) {
                helper.newLine(true);
                continue;
            }
            // Alone on the line and still too wide: as many characters as fit, at least one.
            int count = 1;
            while (count < wordEnd - markPos && !overflows(measureWidth(markPos, count + 1))) {
                count++;
            }
            if (markPos + count >= wordEnd) {
                count = end - markPos;
            }
            helper.addRun(markPos, count, measureWidth(markPos, count));
            markPos += count;
            if (markPos < end) {
                helper.newLine(true);
            }
        }
        markPos = end;
    }

    /** Commits the spaces [markPos, pos); spaces may hang past the end of the line. */
    protected void openSpan() {
        if (pos > markPos) {
            helper.addRun(markPos, pos - markPos, measureWidth(markPos, pos - markPos));
        }
        markPos = pos;
    }

    /** True when wrapping and a line this wide does not fit (no limit: widthLimit below 0). */
    private boolean overflows(float lineWidth) {
        return wraps() && TextLayoutEngine.getWidthLimit(owner) >= 0
                && isOverflow(lineWidth, helper.offset);
    }

    /**
     * Gives a '*' fill run that nobody sized the rest of the width limit, so the fill character
     * repeats up to the end of the cell.
     */
    private void finish() {
        TextRun pending = owner.layout.pendingRun;
        int limit = TextLayoutEngine.getWidthLimit(owner);
        if (pending != null && pending.getWidth() == 0 && limit > 0) {
            GlyphRunList line = owner.layout.getLastRun();
            float used = 0;
            for (int i = 0; i < line.getRunCount(); i++) {
                TextLine segment = line.getRunAt(i);
                for (int j = 0; j < segment.getRunCount(); j++) {
                    used += segment.getRun(j).getWidth();
                }
            }
            pending.setWidth(Math.max(0, limit - used));
            line.invalidateRuns();
        }
    }
}
