package com.tf.cvcalc.view.ui.text;

/**
 * The state of the line a renderer is filling: its advance so far, its spacing (the largest
 * ascent plus descent of its segments) and its offset across the text direction (the spacings of
 * the lines before it).
 */
class LineHelper {

    private final AbstractTextRenderer renderer;

    float width;

    int spacing;

    int offset;

    LineHelper(AbstractTextRenderer renderer) {
        this.renderer = renderer;
    }

    void reset() {
        width = 0;
        spacing = 0;
        offset = 0;
    }

    /** Adds a run to the current segment of the last line. */
    void addRun(int start, int length, float runWidth) {
        TextLayoutEngine.getLastSegment(renderer.owner).addRun(start, length, runWidth);
        width += runWidth;
        useMetrics();
    }

    /** Counts the renderer's current font in the line spacing. */
    void useMetrics() {
        spacing = Math.max(spacing, renderer.metrics.getAscent() + renderer.metrics.getDescent());
    }

    /**
     * Starts a new line in the renderer's current format. When the line is wrapped, the spaces
     * that end the old line lose their width, so they do not shift the alignment.
     */
    void newLine(boolean wrapped) {
        TextLayout2 layout = renderer.owner.layout;
        if (wrapped) {
            TextLine segment = layout.getLastRun().getLastRun();
            int count = segment.getRunCount();
            if (count > 0) {
                TextRun last = segment.getRun(count - 1);
                char[] text = layout.getText();
                int end = last.getStart() + last.getLength();
                int trimmed = end;
                while (trimmed > last.getStart() && text[trimmed - 1] == ' ') {
                    trimmed--;
                }
                if (trimmed < end) {
                    float spaces = last.getWidth() - renderer.measureWidth(last.getStart(), trimmed - last.getStart());
                    last.setWidth(last.getWidth() - spaces);
                    width -= spaces;
                }
            }
            layout.setWrapped(true);
        }
        useMetrics();
        offset += spacing;
        width = 0;
        spacing = 0;
        layout.addRun().setFormat(renderer.format, renderer.metrics);
    }
}
