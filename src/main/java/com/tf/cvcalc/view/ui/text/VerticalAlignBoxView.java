package com.tf.cvcalc.view.ui.text;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

public class VerticalAlignBoxView extends BoxView {
	
	private transient StyledTextPane editor = null;
	
	public VerticalAlignBoxView(Element elem, int axis) {
		super(elem, axis);
	}
	
	/**
	 * 에디터의 추가 페인터를 먼저 그린 뒤 뷰를 그린다.
	 */
	public void paint(Graphics g, Shape shape) {
		// The container is looked up once and cached. The cast fails unless it is a
		// StyledTextPane.
		if(editor == null) {
			editor = (StyledTextPane) getContainer();
		}
		// Custom drawing comes first so the children paint over it.
		editor.paintCustom(g);
		 
		super.paint(g, shape);
	}
	
	/**
     * 세로 축일 때 문서의 세로 정렬에 맞춰 자식 뷰의 위치를 옮긴다.
     *
     * @param targetSpan  the total size of span
     * @param axis the axis being laid out
     * @param offsets  the offsets of the given tiles; filled in by this method
     * @param spans  the lengths of the given tiles; filled in by this method
     */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        // The height is read before the superclass layout runs.
        int h = getHeight();
        int baseline = h;
        
        int viewCount = getViewCount();
        
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        
        if(axis == View.Y_AXIS) {
            // 1 is middle, 2 is bottom, and any other value keeps the top layout from the
            // superclass.
            switch(TextAttributes.getVerticalAlignment(getDocument())) {
                case 1: // middle
                    int contentHeight = 0;
                    for(int i = 0; i < viewCount; i++) {
                        contentHeight += getView(i).getPreferredSpan(axis);
                    }
                    // With h = 100 and children totalling 60, the first offset is 20 and the rest
                    // stack by span. Content taller than h makes the offset negative.
                    offsets[0] = (h - contentHeight) >> 1;
                    for(int i = 1; i < viewCount; i++) {
                        offsets[i] = offsets[i - 1] + spans[i - 1];
                    }
                    break;
                case 2: // bottom
                    // Stacks upward from h. With h = 100 and spans 30, 20, the offsets are 50, 80.
                    for (int i = viewCount - 1; i >= 0; i--) {
                        offsets[i] = baseline - spans[i];
                        baseline = offsets[i];
                    }
                    break;
                default:
                    //default top
            }
        }
    }
   
}
