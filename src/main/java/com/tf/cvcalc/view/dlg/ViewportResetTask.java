/*
 * A Runnable that, when run, scrolls the given viewport to its top-left corner by setting its view
 * position to (0,0).
 */
package com.tf.cvcalc.view.dlg;

import java.awt.Point;

import javax.swing.JViewport;

class ViewportResetTask implements Runnable {
        final JViewport viewport;
        final TextEncodingDialog owner;
        ViewportResetTask(TextEncodingDialog owner, JViewport viewport) {
            this.owner = owner;
            this.viewport = viewport;
        }
        public void run() {
            viewport.setViewPosition(new Point(0,0));
        }
    }
