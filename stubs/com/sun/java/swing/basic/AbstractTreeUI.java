/*
 * Stand-in for com.sun.java.swing.basic.AbstractTreeUI, the tree engine of the early form of Swing
 * that no registry serves. javax.swing.plaf.basic.BasicTreeUI does the layout, painting and
 * expansion; this class mirrors the nodes that the tree has shown in VisibleTreeNodes, made by an
 * overridable factory, and keeps them in step with the tree's expansion and the model's inserts
 * and removals, each before BasicTreeUI measures the rows.
 */
package com.sun.java.swing.basic;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeUI extends BasicTreeUI
{
    /** The node made for each value of the model, filled as the nodes are made. */
    final Map<Object, VisibleTreeNode> nodes = new IdentityHashMap<Object, VisibleTreeNode>();

    /**
     * Makes the node for a value of the model, the child at index of its parent.
     */
    protected abstract VisibleTreeNode createNode(Object value, int index);

    /**
     * Returns the node made for a value of the model, or null where none has been made.
     */
    public VisibleTreeNode getNode(Object value)
    {
        return nodes.get(value);
    }

    JTree getTree()
    {
        return tree;
    }

    /**
     * Has BasicTreeUI measure every row again, and repaints the tree.
     */
    public void visibleNodesChanged()
    {
        if (treeState != null) {
            treeState.invalidateSizes();
            updateSize();
        }
    }

    protected void setModel(TreeModel model)
    {
        nodes.clear();
        if (model != null && model.getRoot() != null) {
            VisibleTreeNode root = createNode(model.getRoot(), 0);
            if (tree.isExpanded(new TreePath(model.getRoot()))) {
                root.expand(false);
            }
        }
        super.setModel(model);
    }

    protected TreeExpansionListener createTreeExpansionListener()
    {
        final TreeExpansionListener basic = super.createTreeExpansionListener();
        return new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e)
            {
                VisibleTreeNode node = getNode(e.getPath().getLastPathComponent());
                if (node != null) {
                    node.expand(true);
                }
                basic.treeExpanded(e);
            }

            public void treeCollapsed(TreeExpansionEvent e)
            {
                VisibleTreeNode node = getNode(e.getPath().getLastPathComponent());
                if (node != null) {
                    node.collapse(true);
                }
                basic.treeCollapsed(e);
            }
        };
    }

    protected TreeModelListener createTreeModelListener()
    {
        final TreeModelListener basic = super.createTreeModelListener();
        return new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e)
            {
                VisibleTreeNode parent = getNode(e.getTreePath().getLastPathComponent());
                // A node whose children were never loaded loads them all when it expands.
                if (parent != null && (parent.isExpanded() || parent.getChildCount() > 0)) {
                    int[] indices = e.getChildIndices();
                    Object[] children = e.getChildren();
                    for (int i = 0; i < indices.length; i++) {
                        parent.insert(createNode(children[i], indices[i]), indices[i]);
                    }
                }
                basic.treeNodesInserted(e);
                visibleNodesChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e)
            {
                VisibleTreeNode parent = getNode(e.getTreePath().getLastPathComponent());
                if (parent != null && parent.getChildCount() > 0) {
                    int[] indices = e.getChildIndices();
                    for (int i = indices.length - 1; i >= 0; i--) {
                        parent.remove(indices[i]);
                    }
                }
                basic.treeNodesRemoved(e);
                visibleNodesChanged();
            }

            public void treeNodesChanged(TreeModelEvent e)
            {
                basic.treeNodesChanged(e);
            }

            public void treeStructureChanged(TreeModelEvent e)
            {
                basic.treeStructureChanged(e);
            }
        };
    }
}
