/*
 * Stand-in for com.sun.java.swing.basic.BasicVisibleTreeNode, a node of the tree engine of the
 * early form of Swing that no registry serves. It holds the node's size, filled when the node is
 * first measured.
 */
package com.sun.java.swing.basic;

import java.awt.Dimension;

public class BasicVisibleTreeNode extends VisibleTreeNode
{
    /** The node's size; null until the node is first measured. */
    public Dimension preferredSize;

    public BasicVisibleTreeNode(AbstractTreeUI treeUI, Object value, int index)
    {
        super(treeUI, value, index);
    }
}
