package com.tf.cvcalc.doc;

/**
 * A named paper size in points (1/72 inch), portrait. The name is what the page setup combo shows.
 */
public class PaperSize {
    private final String name;
    private final double width;
    private final double height;

    public PaperSize(String name, double width, double height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** Width of the portrait sheet in points. */
    public double getWidth() {
        return width;
    }

    /** Height of the portrait sheet in points. */
    public double getHeight() {
        return height;
    }

    public String toString() {
        return name;
    }
}
