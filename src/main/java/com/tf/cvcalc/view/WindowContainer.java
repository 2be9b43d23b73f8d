package com.tf.cvcalc.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The open view frames of the application, in the order they were opened.
 */
public class WindowContainer {

    private final List<ViewFrame> windows = new ArrayList<>();

    public synchronized int getWindowCount() {
        return windows.size();
    }

    public synchronized ViewFrame getWindow(int index) {
        return windows.get(index);
    }

    public synchronized void addWindow(ViewFrame frame) {
        if (!windows.contains(frame)) {
            windows.add(frame);
        }
    }

    public synchronized void removeWindow(ViewFrame frame) {
        windows.remove(frame);
    }
}
