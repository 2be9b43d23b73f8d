/*
 * Arrow button for the auto filter combo box. It paints a filled, downward-pointing triangle over
 * its normal button painting and does not take focus when clicked.
 */
package com.tf.cvcalc.view.ui;

import java.awt.Graphics;

import javax.swing.JButton;

/**
 * A button which is used in the filter combo box of auto filter.
 */
class TriangleArrowButton extends JButton {
    final AutoFilterComboBox owner;
    protected TriangleArrowButton(AutoFilterComboBox comboBox) {
       super();
       owner = comboBox;
       setRequestFocusEnabled(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintTriangle(g);
    }

    private void paintTriangle(Graphics g) {
        int[] xPoint = new int[3];
        int[] yPoint = new int[3];
        int width = getSize().width;
        int height = getSize().height;
        // Integer steps keep the width even at about 8/17 of the button. For example, width 17
        // gives 8, a left margin of 4 and a start x of 5; with height 20 the triangle is 4 high
        // from y 8, giving the points (5, 8), (13, 8) and (9, 12).
        int triangleWidth = (((width * 8 / 17 / 2) * 2));
        int leftMargin = (width - triangleWidth) / 2;
        int startXPoint = width - triangleWidth - leftMargin;

        int triangleHeight = triangleWidth / 2;
        int topMargin = (height - triangleHeight);
        int startYPoint = height - triangleHeight
                - (topMargin / 2);

        xPoint[0] = startXPoint;
        yPoint[0] = startYPoint;
        xPoint[1] = startXPoint + triangleWidth;
        yPoint[1] = startYPoint;
        xPoint[2] = startXPoint + (triangleWidth / 2);
        yPoint[2] = startYPoint + triangleHeight;

        g.fillPolygon(xPoint, yPoint, xPoint.length);
    }

}
