/*
 * Prints the view tree that a styled editor pane builds for its document to standard output, for
 * debugging layout. The action finds the editor that fired it, prints its kit's view factory, then
 * walks the view tree from the UI's root view depth-first with the pane's bounds as the root
 * allocation.
 */
package com.tf.cvcalc.view.ui.action;

import java.awt.Shape;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class DumpViewHierarchyAction extends StyledEditorKit.StyledTextAction {

  public DumpViewHierarchyAction(String aName) {
    super(aName);
  }

  @Override
public void actionPerformed(ActionEvent aEvent) {
    JEditorPane textcomp = (JEditorPane) getEditor(aEvent);
    StyledEditorKit editor = getStyledEditorKit(textcomp);

    ViewFactory factory = editor.getViewFactory();
    System.out.println("ViewFactory : " + factory);
    View root = textcomp.getUI().getRootView(textcomp);

    System.out.println("View Hierarchy ----------------------------------------------------------");
    dumpView(root, 0, textcomp.getBounds());
  }
  
  /**
   * Each call prints one node line indented two spaces per depth level, then, for each child, the
   * child's allocation within this view's shape before recursing one level deeper.
   */
  private static void dumpView(View aView, int aDepth, Shape aAlloc) {

    for (int i = 0; i < aDepth; i++) {
        System.out.print("  ");
    }
    // toString gives e.g. "class javax.swing.text.BoxView", which the cut after the last dot turns
    // into "BoxView".
    String className = aView.getClass().toString();
    // Only print the suffix, not the prefix (javax.swing...)
    className = className.substring(className.lastIndexOf('.') + 1);
    System.out.println("Node : " + className + " [" + aView.getStartOffset() + "," + aView.getEndOffset() + "] - ID : " + aView.hashCode());

    int childCount = aView.getViewCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        // The allocation line appears above the child's own node line, so it describes the node
        // printed next.
        System.out.println("Allocation : " + aView.getChildAllocation(i, aAlloc));
        View v = aView.getView(i);
        dumpView(v, aDepth + 1, aView.getChildAllocation(i, aAlloc));
      }
    }
  }
}
