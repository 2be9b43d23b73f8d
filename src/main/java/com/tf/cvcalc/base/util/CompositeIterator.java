/*
 * Chains the iterators appended with add into one sequence: hasNext moves current past exhausted
 * parts, and next and remove both act on the part that current points at.
 */
package com.tf.cvcalc.base.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over several iterators one after the other.
 */
public class CompositeIterator implements Iterator {

    private final List<Iterator> parts = new ArrayList<>();
    private int current;

    /** Appends an iterator; returns this. */
    public CompositeIterator add(Iterator part) {
        parts.add(part);
        return this;
    }

    public boolean hasNext() {
        // Parts that current has passed are never checked again. With no parts, this returns false
        // at once.
        while (current < parts.size()) {
            if (parts.get(current).hasNext()) {
                return true;
            }
            current++;
        }
        return false;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The hasNext call just above left current on a part that has an element.
        return parts.get(current).next();
    }

    public void remove() {
        parts.get(current).remove();
    }
}
