/*
 * Stand-in for com.sun.java.swing.basic.VisibleTreeNode, a node of the tree engine of the early
 * form of Swing that no registry serves. It mirrors one node of the tree's model: whether the
 * tree shows it expanded, its loaded children and its row.
 */
package com.sun.java.swing.basic;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class VisibleTreeNode extends DefaultMutableTreeNode
{
    protected AbstractTreeUI treeUI;
    protected boolean expanded;

    public VisibleTreeNode(AbstractTreeUI treeUI, Object value, int index)
    {
        super(value);
        this.treeUI = treeUI;
        treeUI.nodes.put(value, this);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    /**
     * Answers from the model: a directory whose children are not loaded yet is no leaf.
     */
    public boolean isLeaf()
    {
        return treeUI.getTree().getModel().isLeaf(getUserObject());
    }

    /**
     * Marks the node expanded, then loads its children from the model the first time.
     */
    protected void expand(boolean adjustTree)
    {
        expanded = true;
        if (getChildCount() == 0) {
            TreeModel model = treeUI.getTree().getModel();
            Object value = getUserObject();
            for (int i = 0; i < model.getChildCount(value); i++) {
                insert(treeUI.createNode(model.getChild(value, i), i), i);
            }
        }
        if (adjustTree) {
            didAdjustTree();
        }
    }

    /**
     * Marks the node collapsed; its children stay loaded. Where the tree still shows the node
     * expanded, the tree collapses it too.
     */
    protected void collapse(boolean adjustTree)
    {
        expanded = false;
        JTree tree = treeUI.getTree();
        TreePath path = new TreePath(getUserObjectPath());
        if (tree.isExpanded(path)) {
            tree.collapsePath(path);
        }
        if (adjustTree) {
            didAdjustTree();
        }
    }

    /**
     * Called after expand or collapse has changed the shown rows.
     */
    protected void didAdjustTree()
    {
    }

    /**
     * Returns the node's row among the shown rows, or -1 where the node is not shown.
     */
    public int getRow()
    {
        VisibleTreeNode parent = (VisibleTreeNode)getParent();
        if (parent == null) {
            return treeUI.getTree().isRootVisible() ? 0 : -1;
        }
        int row = parent.getRow();
        if (!parent.expanded || (row == -1 && parent.getParent() != null)) {
            return -1;
        }
        int index = parent.getIndex(this);
        for (int i = 0; i < index; i++) {
            row += ((VisibleTreeNode)parent.getChildAt(i)).getShownCount();
        }
        return row + 1;
    }

    /** The node's row and those of its shown descendants. */
    private int getShownCount()
    {
        int count = 1;
        if (expanded) {
            for (int i = 0; i < getChildCount(); i++) {
                count += ((VisibleTreeNode)getChildAt(i)).getShownCount();
            }
        }
        return count;
    }

    /**
     * Has the rows from row on measured again: every row is measured again, those among them.
     */
    protected void updateTreeYLocationsFrom(int row)
    {
        treeUI.visibleNodesChanged();
    }
}
