package com.sun.java.swing.rose;

import com.sun.java.swing.basic.AbstractTreeUI;
import com.sun.java.swing.basic.VisibleTreeNode;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Rose look and feel tree. Each directory takes a colour from its place among its sibling
 * directories and its parent's colour, and an expanded directory and its end node are taller, so
 * that the directory's rows are framed. Each row is painted in its node's colours before the
 * renderer draws it.
 */
public class RoseTreeUI extends AbstractTreeUI
{
    /** The colours of the rows, 18 hues round the colour wheel, indexed by getColorIndex(). */
    protected static Color[] nodeColors = hues(0.15f, 1.0f);
    /** The colours of selected rows, stronger than the row colours. */
    protected static Color[] selectedColors = hues(0.4f, 1.0f);
    /** The colours of the rows' bezels, darker than the row colours. */
    protected static Color[] bezelColors = hues(0.4f, 0.7f);

    /**
     * Alpha 0: fully transparent.
     */
    static final Color clear = new Color(0, 0, 0, 0);

    static Color[] hues(float saturation, float brightness)
    {
        Color[] colors = new Color[18];
        for (int i = 0; i < colors.length; i++)
        {
            // Hues step by a twentieth of a turn each time: index 0 at 0 degrees, 1 at 20, and 17
            // at 340.
            colors[i] = Color.getHSBColor(i / 18.0f, saturation, brightness);
        }
        return colors;
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new RoseTreeUI();
    }

    protected VisibleTreeNode createNode(Object value, int index)
    {
        // The casts to RoseTreeNode in getNode's callers hold because every node is made here.
        return new RoseTreeNode(this, value, index);
    }

    /**
     * The renderer fills no background of its own, so that the row's colours show through it.
     */
    protected TreeCellRenderer createDefaultCellRenderer()
    {
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setBackgroundNonSelectionColor(clear);
        renderer.setBackgroundSelectionColor(clear);
        return renderer;
    }

    /**
     * The rows differ in height: a row height of 0 makes each node's own height count.
     */
    protected void installDefaults()
    {
        super.installDefaults();
        // installProperty leaves a row height the application set itself.
        LookAndFeel.installProperty(tree, "rowHeight", 0);
    }

    /**
     * A node's height is its renderer's height plus its extra height, measured once and then kept
     * in the node, where adjustHeightBy changes it.
     */
    protected AbstractLayoutCache.NodeDimensions createNodeDimensions()
    {
        return new NodeDimensionsHandler() {
            public Rectangle getNodeDimensions(Object value, int row, int depth,
                                               boolean expanded, Rectangle size)
            {
                Rectangle r = super.getNodeDimensions(value, row, depth, expanded, size);
                RoseTreeNode node = (RoseTreeNode)getNode(value);
                // Either value may be null. The size is then passed back unchanged.
                if (r != null && node != null)
                {
                    // Measured only on a node's first layout. A later change to its renderer's
                    // height is not seen, but adjustHeightBy still applies.
                    if (node.preferredSize == null)
                    {
                        node.preferredSize = new Dimension(r.width, r.height + node.getExtraHeight());
                    }
                    // Only the height comes from the kept size. The width stays the renderer's
                    // current width.
                    r.height = node.preferredSize.height;
                }
                return r;
            }
        };
    }

    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds,
                            TreePath path, int row, boolean isExpanded,
                            boolean hasBeenExpanded, boolean isLeaf)
    {
        RoseTreeNode node = (RoseTreeNode)getNode(path.getLastPathComponent());
        if (node != null)
        {
            g.setColor(tree.isRowSelected(row) ? node.getSelectedColor() : node.getColor());
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.setColor(node.getBezelColor());
            // drawRect covers width + 1 by height + 1 pixels. The -1 keeps the bezel inside the
            // row's bounds.
            g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        }
        // The renderer paints after the fill, over it.
        super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
    }
}
