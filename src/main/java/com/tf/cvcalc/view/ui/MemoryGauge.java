package com.tf.cvcalc.view.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * Gauge showing the amount of memory your system is using.
 */
public class MemoryGauge extends JPanel implements ActionListener {
    
    /** The update interval (msec) */
    private int updateInterval = 1000;
    
    /** Button for forcing garbage collection */
    private JButton gcButton;
    
    /** Timer for updating the gauge */
    private Timer timer;
    
    /* Colors */
    private static final Color blackColor = Color.BLACK;
    /**
     * Brightened twice so the green stays light behind the yellow used bar.
     */
    private static final Color greenColor = Color.GREEN.brighter().brighter();
    private static final Color yellowColor = Color.YELLOW;
    
    /** Information about memory. */
    private long maxMemory, totalMemory, freeMemory;
    
    /** The amount of memory used = totalMemory - freeMemory */
    private long usedMemory;

    /** NumberFormat for tooltip text */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    
    /** StringBuffer for tooltip text */
    private StringBuffer tipBuffer = new StringBuffer();
    
    /**
     * Constructor
     */
    public MemoryGauge() {
        super();
        setLayout(new BorderLayout());
        gcButton = new JButton(new GarbageCollectAction());
        // A click leaves the keyboard focus in the book, as on the toolbar buttons.
        gcButton.setRequestFocusEnabled(false);
        add(BorderLayout.LINE_END, gcButton);
    }
    
    /**
     * A notification to this component that it has been added to a 
     * container.
     */
    public void addNotify() {
        super.addNotify();
        // Created here and dropped in removeNotify, so polling runs only while the gauge is in a
        // shown hierarchy. Re-adding makes a fresh timer.
        if(timer == null) {
            timer = new Timer(updateInterval, this);
        }
        timer.start();
        // Registration is needed because the tip comes from overriding getToolTipText, and
        // ToolTipManager only asks registered components.
        ToolTipManager.sharedInstance().registerComponent(this);
    }
    
    /**
     * A notification to this component that it has been removed 
     * from a container.
     */
    public void removeNotify() {
		super.removeNotify();
		if(timer != null){
			timer.stop();
			timer = null;
		}
		ToolTipManager.sharedInstance().unregisterComponent(this);
    }
  
    /**
     * Updates the Gauge
     */
    public void actionPerformed(ActionEvent e) {        
        Runtime runtime = Runtime.getRuntime();
        maxMemory = runtime.maxMemory();
        totalMemory = runtime.totalMemory();
        freeMemory = runtime.freeMemory();
        // Figures are the JVM heap, read on each timer tick.
        usedMemory = totalMemory - freeMemory;
        repaint();
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Fractions of the maximum: max 256 MB, total 128 MB and used 64 MB give 0.5 and 0.25.
        // Before the first tick all are zero, so both are NaN, which casts to a width of 0.
        double greenArea = (double)totalMemory / (double)maxMemory;
        double yellowArea = (double)usedMemory / (double)maxMemory;
        
        Insets insets = getInsets();
        // The bar ends at the button's left edge.
        int w = gcButton.getX() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;
        int x = insets.left;
        int y = insets.top;
        
        // Order matters: black fills the whole bar, then green and yellow overlay it from the
        // left.
        paintBar(g, blackColor, x, y, w, h, 1);
        paintBar(g, greenColor, x, y, w, h, greenArea);
        paintBar(g, yellowColor, x, y, w, h, yellowArea);
        
    }
    
    /**
     * Paints the gauge
     */
    private void paintBar(Graphics g, Color color, int x, int y, int w,
            int h, double area) {
        Color saveColor = g.getColor();
        g.setColor(color);        
        // Width is the fraction of w, so w 80 at 0.5 fills 40 pixels.
        g.fillRect(x, y, (int)(w * area), h);
        g.setColor(saveColor);        
    }
    
    /**
     * Returns preferred-size of this component.
     * 
     * @return preferred-size of this component.
     */
    public Dimension getPreferredSize() {
        // Fixed width of 100; the height follows the button.
        return new Dimension(100, gcButton.getPreferredSize().height);
    }
    
    /**
     * Returns maximum-size of this component.
     * 
     * @return maximum-size of this component.
     */
    public Dimension getMaximumSize() {
        // Equal to the preferred size so BoxLayout never stretches the gauge.
        return getPreferredSize();
    }

    /**
     * Compute the tool tip text for this MemoryGauge 
     * @return The formed memory tooltip text
     */
    public String getToolTipText() {
        // One buffer is reused and cleared on each call, so concurrent calls would mix their text.
        tipBuffer.delete(0,tipBuffer.length());
        
        tipBuffer.append("Max Memory : ");
        tipBuffer.append(numberFormat.format(maxMemory));
        tipBuffer.append(" / ");
        
        tipBuffer.append("Total Memory : ");
        tipBuffer.append(numberFormat.format(totalMemory));
        tipBuffer.append(" / ");
        
        tipBuffer.append("Used Memory : ");
        tipBuffer.append(numberFormat.format(usedMemory));
        
        return tipBuffer.toString();
    }
}
