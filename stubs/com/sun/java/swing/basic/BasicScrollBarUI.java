/*
 * Stand-in for com.sun.java.swing.basic.BasicScrollBarUI, a class of the early form of Swing that
 * no registry serves. javax.swing.plaf.basic.BasicScrollBarUI does the layout, scrolling and
 * tracking; this class joins the early names to it both ways: paintKnob and paintThumb,
 * paintTray and paintTrack, setThumbRectBounds and setThumbBounds, scrollTrayRect and
 * getTrackBounds. The arrow buttons are made with the early directions: 0 up, 1 down, 2 right and
 * 3 left.
 */
package com.sun.java.swing.basic;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

public class BasicScrollBarUI extends javax.swing.plaf.basic.BasicScrollBarUI
{
    public BasicScrollBarUI(JScrollBar bar)
    {
        scrollbar = bar;
    }

    protected void installComponents()
    {
        boolean vertical = scrollbar.getOrientation() == JScrollBar.VERTICAL;
        incrButton = createIncreaseButton(vertical ? 1 : 2);
        decrButton = createDecreaseButton(vertical ? 0 : 3);
        scrollbar.add(incrButton);
        scrollbar.add(decrButton);
        // Brings the buttons' enabled state in line with the bar's.
        scrollbar.setEnabled(scrollbar.isEnabled());
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        paintKnob(g, c, thumbBounds);
    }

    public void paintKnob(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        super.paintThumb(g, c, thumbBounds);
    }

    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
        paintTray(g, c, trackBounds);
    }

    public void paintTray(Graphics g, JComponent c, Rectangle trackBounds)
    {
        super.paintTrack(g, c, trackBounds);
    }

    protected void setThumbBounds(int x, int y, int width, int height)
    {
        setThumbRectBounds(x, y, width, height);
    }

    public void setThumbRectBounds(int x, int y, int width, int height)
    {
        super.setThumbBounds(x, y, width, height);
    }

    public Rectangle scrollTrayRect()
    {
        return getTrackBounds();
    }
}
