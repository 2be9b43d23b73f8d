package com.tf.cvcalc.view.ui.text;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.text.Element;

/**
 * Walks the leaves of an element tree (the character elements of a styled document) in order; a
 * leaf passed as the root is its only element. A leaf reads the attributes it does not define
 * from its paragraph, so paragraph attributes are seen through it too.
 */
class ElementIterator implements Iterator {

    private final Deque<Element> pending = new ArrayDeque<>();

    ElementIterator(Element root) {
        if (root != null) {
            pending.push(root);
        }
    }

    public boolean hasNext() {
        // Branches are opened until a leaf is on top.
        while (!pending.isEmpty() && !pending.peek().isLeaf()) {
            Element branch = pending.pop();
            for (int i = branch.getElementCount() - 1; i >= 0; i--) {
                pending.push(branch.getElement(i));
            }
        }
        return !pending.isEmpty();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return pending.pop();
    }
}
