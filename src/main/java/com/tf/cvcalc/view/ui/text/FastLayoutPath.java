package com.tf.cvcalc.view.ui.text;

/**
 * The single-line layout: like the full layout, but it never wraps and leaves line breaks out, so
 * the whole text stays on one line (the way a cell without wrapping shows it).
 */
class FastLayoutPath extends SlowLayoutPath {

    FastLayoutPath(TextLayoutEngine owner, RendererAccess access) {
        super(owner, access);
    }

    protected boolean keepsLineBreaks() {
        return false;
    }

    protected boolean wraps() {
        return false;
    }
}
