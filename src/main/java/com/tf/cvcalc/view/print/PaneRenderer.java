package com.tf.cvcalc.view.print;

import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.base.format.BorderUtil;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.ImageShape;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.ShapeFilter;
import com.tf.cvcalc.doc.ShapeHolder;
import com.tf.cvcalc.doc.ShapeTarget;
import com.tf.cvcalc.view.ChartEditor;
import com.tf.cvcalc.view.CellRenderer;
import com.tf.cvcalc.view.PrintUtil;
import com.tf.cvcalc.view.ViewportCache;
import com.tf.cvcalc.view.chart.ChartShapeView;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * <code>PaneRenderer</code> paints the content of one pane of a printed page:
 * cells, shapes and the borders along its edges.
 */
class PaneRenderer {
    
    /**
     * Page coordinates of this pane. getBounds returns this object itself, so changing the
     * returned rectangle moves or resizes the pane.
     */
    Rectangle bounds = new Rectangle();
    
    /** print information.*/
    private PrintContext source;
    
    private CellRenderer renderer;
    
    /**
     * In PrintLayoutManager all four panes share one viewport, so setFirstRow and setFirstColumn
     * on any pane change what the others' shapes use.
     */
    private ViewportCache viewport;
    
    /** first row of this pane.*/
    private int firstRow = 0;
    /** first column of this pane.*/
    private int firstColumn = 0;
    
    /**
     * PrintLayoutManager.paint skips panes set invisible. The default is visible.
     */
    private boolean visible = true;

    /**
     * Read only by drawBorder. While it is null the debug outline is not drawn.
     */
    private Color borderColor;
    
    /**
     * Create <code>PaneRenderer</code>.
     * 
     * @param source current print context.
     * @param renderer cell renderer to paint cell content.
     * @param viewport to convert intrinsic drawing size based on scale.
     */
    PaneRenderer(PrintContext source, CellRenderer renderer, ViewportCache viewport) {
        this.source = source;
        this.viewport = viewport;
        this.renderer = renderer;
    }
    
    /** Sets the first row of this pane to the given row(index is zero based). */
    void setFirstRow(int firstRow) {
        // The first row goes to the viewport as well, so shapes are placed from the same origin as
        // cells.
        this.firstRow = firstRow;
        viewport.setFirstRow(firstRow);
    }
    
    /** Sets the first column of this pane to the given column(index is zero based).*/
    void setFirstColumn(int firstColumn) {
        this.firstColumn = firstColumn;
        viewport.setFirstColumn(firstColumn);
    }
    
    /**
     * The values are page coordinates. paint translates to x and y, so cells and shapes are drawn
     * from 0,0 inside the pane.
     */
    void setPaintBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
    }
    
    Rectangle getBounds() {
        return bounds;
    }
    
    /** paint contents referred to this pane.*/
    void paint(Graphics g) {
        Sheet sheet = source.getSheet();
         
        // Everything up to the matching translate back is drawn in pane-local coordinates.
        g.translate(bounds.x, bounds.y);
        double scale = getScale();
        renderer.paintCells(g, sheet, source.getBounds(), firstRow, firstColumn, 0, 0, bounds.width + 1, bounds.height + 1, (float)scale, sheet.getPrintInfo().isPrintGridlines(), false, source.getZoom(), CellRenderer.LAYER_BACKGROUND | CellRenderer.LAYER_CONTENT);
        
        paintShapes(g);
        
        int[] boundary = PrintUtil.getPageBoundary(source.getPrintRange(), sheet, g);
        
        // From getPageBoundary, boundary[1] is used as the last column and boundary[0] as the last
        // row.
        paintFrozenColumns(g, boundary[1]);
        paintFrozenRows(g, boundary[0]);
        
        if (com.tf.common.debug.DebugOptions.enabled) {
            drawBorder(g, getBounds());
        }
            
        // Title borders take the pane origin as explicit arguments, so they are drawn after
        // translating back.
        g.translate(-bounds.x, -bounds.y);
        
        // paintShapes may have narrowed the clip to this pane. Widening it to the whole page keeps
        // border lines that sit on the pane edges.
        g.setClip(0, 0, source.getBounds().width, source.getBounds().height);
        paintRowTitles(g, (int)bounds.getX(), (int)bounds.getY());
        
        paintColumnTitles(g, (int)bounds.getX(), (int)bounds.getY());
    }
    
    private void drawBorder(Graphics g, Rectangle bounds) {
        if(borderColor != null) {
            g.setColor(borderColor);
            g.drawRect(0, 0, (int)bounds.getWidth(), (int)bounds.getHeight());
        }
    }
    
    /**
     * Returns current scale rate(source scale * destination scale)
     * @return current scale factor.
     */
    private double getScale() {
        // The zoom times the print scale, for example 1.0 * 0.75 = 0.75. Cells, frozen borders and
        // shapes all use this scale.
        return source.getZoom() * source.getPrintScale();
    }

    private double getEffectiveScale() {
        return getScale();
    }

    /**
     * Paints the sheet's shapes that lie inside this pane.
     */
    private void paintShapes(Graphics g) {
        IShapeList list = source.getSheet().getShapeList();
        // With no shapes, the method returns before the rendering hint or the clip is touched.
        int length = list.getShapeCount();
        if(length < 1) {
            return;
        }
        
    	// Antialiasing is switched on for shapes only. The previous hint is restored at the end.
    	Graphics2D graphics2d = (Graphics2D) g;
		Object backup = graphics2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    	graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	
        //set scale property on cache used in shape views
        viewport.setZoomPercent((int)(getScale() * 100));
        
        //set clip to prevent rendering shapes over each pane. 
        g.setClip(0, 0, bounds.width, bounds.height);
        // The clip is read back in pane coordinates and converted to shape coordinates, so that
        // shape bounds can be tested against it.
        Rectangle clipBound = g.getClipBounds();
        Rectangle shapeBound = viewport.toShapeBounds(clipBound);
        ShapeFilter filter = viewport.createClipFilter(shapeBound);
        for(int i = 0; i < length; i++) {
            IShape shape = list.getShape(i);
            // The break ends the loop, so no shape after the first image holder is painted and
            // the hint is still restored.
            if(shape instanceof ShapeHolder) {   //stop at the first image
	        	if(((ShapeHolder)shape).getTarget() instanceof ImageShape) break;
	        }
            // A failing shape is printed and skipped, so the remaining shapes still paint.
            try {
            	//paint shapes intersecting the clip through their views.
                if(filter.intersects(shape.getBounds())) {
                    viewport.getShapeViews().getView(shape).paint(g);
                }else {
                    // A shape outside the clip is not painted. If it is the shape being edited in
                    // the active chart editor, its chart view is moved to -500,-500.
                    ChartEditor editor = ChartEditor.active;
                    if(editor == null) continue;
                    //check chart is in editing
                    if(editor.getEditingShape() == shape) {
                        ShapeTarget target = ((ShapeHolder)shape).getTarget();
                        if(target instanceof ChartShape) {
                            ChartShape chart = (ChartShape)target;
                            //hide detail view
                            ChartShapeView cv = source.chartViews.getChartView(chart);
                            // setLocation is called only when the view is not already at that
                            // spot.
                            if( cv.getX() != -500 || cv.getY() != -500 )
                                cv.setLocation(-500, -500);
                        }
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        if(backup == null) backup = RenderingHints.VALUE_ANTIALIAS_DEFAULT;
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, backup);
    }
    
    /**
     * Paints the border beside the title columns along the rows of this pane.
     * 
     * @param g the graphics
     * @param lastRow the last row to paint
     */
    private void paintFrozenRows(Graphics g, int lastRow) {
        // Draws the right border of the last title column down this pane's left edge, row by row.
        // It applies only to panes that start to the right of the title columns.
        Sheet sheet = source.getSheet();
        SheetModel model = sheet.getModel();
        if (model == null) {
            return;
        }

        ColorPalette colorPalette = model.getColorPalette();
        
        CellRange titleColumns = sheet.getPrintInfo().getTitleColumns();
        if (titleColumns == null || firstColumn <= titleColumns.getEndColumn()) {
            return;
        }
        
        int y = 0;
        int rowHeight = 0;
        for (int r = firstRow; r <= lastRow && y + rowHeight <= getBounds().height; r++) {
            AlignmentFormat cf = sheet.getCellFormat(r, titleColumns.getEndColumn());
            
            rowHeight = sheet.getRowHeight(r, (float) this.getScale());
            
            byte border = cf.getRightBorder();
            Color color = colorPalette.getColor(cf.getRightBorderColor());
            
            byte borderStroke = BorderUtil.getLineWeight(border);
            byte style = BorderUtil.getLineStyle(border);
            
            // weight 1 is drawn as a thin line
            if (borderStroke == 1) {
                BorderUtil.drawThinLine(g, style, borderStroke, color,
                        this.getBounds(), 0, y, 0, y + rowHeight);
            } else {
                BorderUtil.drawLine(g, borderStroke, style, color,
                        0, y, 0, y + rowHeight);
            }
            y += rowHeight;
        }
        
    }
    
    /**
     * Paints the border below the title rows along the columns of this pane.
     * 
     * @param g the graphics
     * @param lastColumn the last column to paint
     */
    private void paintFrozenColumns(Graphics g, int lastColumn) {
        // Draws the bottom border of the last title row across this pane's top edge, column by
        // column. It applies only to panes that start below the title rows.
        Sheet sheet = source.getSheet();
        SheetModel model = sheet.getModel();
        if (model == null) {
            return;
        }

        ColorPalette colorPalette = model.getColorPalette();
        
        CellRange titleRows = sheet.getPrintInfo().getTitleRows();
        if (titleRows == null || firstRow <= titleRows.getEndRow()) {
            return;
        }
        
        int x = 0;
        int colWidth = 0;
        for (int c = firstColumn; c <= lastColumn && x + colWidth <= getBounds().width; c++) {
            AlignmentFormat cf = sheet.getCellFormat(titleRows.getEndRow(), c);
            
            // The end index is exclusive, so this is the width of column c alone.
            colWidth = sheet.getColumnsWidth(c, c + 1, (float) this.getScale());
            
            byte border = cf.getBottomBorder();
            Color color = colorPalette.getColor(cf.getBottomBorderColor());
            
            byte borderStroke = BorderUtil.getLineWeight(border);
            byte style = BorderUtil.getLineStyle(border);
            
            if (borderStroke == 1) {
                BorderUtil.drawThinLine(g, style, borderStroke, color,
                        this.getBounds(), x, 0, x + colWidth, 0);
            } else {
                BorderUtil.drawLine(g, borderStroke, style, color,
                        x, 0, x + colWidth, 0);
            }
            x += colWidth;
        }
    }
    
    /**
     * Draws each row's left border, taken from the cell in firstColumn, along the pane's left edge
     * in page coordinates. It stops at the model's row count or at the pane height.
     */
    private void paintRowTitles(Graphics g, int startX, int startY){
        Sheet sheet = source.getSheet();
        SheetModel model = sheet.getModel();
        
        if (model == null) {
            return;
        }

        ColorPalette colorPalette = model.getColorPalette();
        
        Rectangle clientRect = getBounds();
        int y = startY;
        int rowHeight = 0;
        int rowCount = model.getRowCount();
        for (int r = this.firstRow; r < rowCount && y - startY < clientRect.height; r++) {
            rowHeight = sheet.getRowHeight(r, (float) this.getScale());
            
            AlignmentFormat cf = sheet.getFormat(sheet.getFormatIndex(r,
                    firstColumn));
            
            Color color = colorPalette.getColor(cf.getLeftBorderColor());
            
            byte border = cf.getLeftBorder();
            
            byte borderStroke = BorderUtil.getLineWeight(border);
            byte style = BorderUtil.getLineStyle(border);
            
            if (borderStroke == 1) {
            	BorderUtil.drawThinLine(g, style, borderStroke, color,
            			getBounds(), startX, y, startX, y + rowHeight);
            } else {
            	BorderUtil.drawLine(g, borderStroke, style, color,
                        startX, y, startX, y + rowHeight + 1);
            }
            y += rowHeight;
        }
    }
    

/**
* Draws each column's top border, taken from the cell in firstRow, along the pane's top edge.
* 
* @param g the <code>Graphics</code> object being used for rendering
* @param startX the x position of this pane
* @param startY the y position of this pane
*/
    private void paintColumnTitles(Graphics g, int startX, int startY) {
        Sheet sheet = source.getSheet();
        SheetModel model = sheet.getModel();
        
        if (model == null) {
            return;
        }

        ColorPalette colorPalette = model.getColorPalette();
        
        Rectangle clientRect = getBounds();
        int x = startX;
        int colWidth = 0;
        short colCount = sheet.getColumnCount();
        for (int c = this.firstColumn; c < colCount && x - startX < clientRect.width; c++) {
            colWidth = sheet.getColumnsWidth(c, c + 1 , (float) this.getScale());

            AlignmentFormat cf = sheet.getFormat(sheet.getFormatIndex(
            		this.firstRow, c));
            
            Color color = colorPalette.getColor(cf.getTopBorderColor());
            
            byte border = cf.getTopBorder();
            
            byte borderStroke = BorderUtil.getLineWeight(border);
            byte style = BorderUtil.getLineStyle(border);
            if (borderStroke == 1) {
            	BorderUtil.drawThinLine(g, style, borderStroke, color,
            			getBounds(), x, startY, x + colWidth, startY);
            } else {
            	BorderUtil.drawLine(g, borderStroke, style, color,
                        x - 1, startY, x + colWidth + 1, startY);
            }
            x += colWidth;
        }
    }
    
    public void setBorderColor(Color edgeColor) {
        this.borderColor = edgeColor;
    }
    
    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }
    
    public boolean isVisible() {
        return visible;
    }
}
