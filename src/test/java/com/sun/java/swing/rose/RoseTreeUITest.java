/*
 * Checks the Rose tree delegate's per-node mirrors against a small model: row heights, directory
 * and colour indices, the colours painted on rows, and how inserts, removals and collapses keep
 * the mirrors in step. Mirror nodes for a value's children are made only when that value first
 * expands, so each test expands the directories it inspects before it looks them up.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RoseTreeUITest extends RoseFixture
{
    JTree tree;
    DefaultTreeModel model;
    /**
     * Each test instance builds fresh nodes, because showTree adds children to these fields.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
    DefaultMutableTreeNode a = new DefaultMutableTreeNode("A");
    DefaultMutableTreeNode a1 = new DefaultMutableTreeNode("a1");
    DefaultMutableTreeNode a2 = new DefaultMutableTreeNode("a2");
    DefaultMutableTreeNode b = new DefaultMutableTreeNode("B");

    /** root -> [A (a1 (x), a2), B (b1), c], shown in a frame. */
    void showTree()
    {
        a1.add(new DefaultMutableTreeNode("x"));
        a.add(a1);
        a.add(a2);
        b.add(new DefaultMutableTreeNode("b1"));
        root.add(a);
        root.add(b);
        root.add(new DefaultMutableTreeNode("c"));
        model = new DefaultTreeModel(root);
        tree = new JTree(model);
        show(null, tree);
    }

    RoseTreeNode node(DefaultMutableTreeNode value)
    {
        // Gives null for a value whose parent was never expanded, so a1 can be looked up only
        // after A has been expanded.
        return (RoseTreeNode)((RoseTreeUI)tree.getUI()).getNode(value);
    }

    /** The row's height less its renderer's height. */
    int extraHeight(DefaultMutableTreeNode value)
    {
        TreePath path = new TreePath(value.getPath());
        // The renderer is asked with selected and focus both false, so its preferred height is the
        // plain cell height.
        Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(
            tree, value, false, tree.isExpanded(path), model.isLeaf(value), tree.getRowForPath(path), false);
        return tree.getPathBounds(path).height - renderer.getPreferredSize().height;
    }

    void expand(DefaultMutableTreeNode value)
    {
        tree.expandPath(new TreePath(value.getPath()));
    }

    @Test
    public void expandedDirectoryAndItsEndNodeAreTaller() throws Throwable
    {
        onEdt(() -> {
            showTree();
            assertTrue(tree.getUI() instanceof RoseTreeUI);
            // A collapsed directory gets no extra height. Once it is expanded, it and its last
            // child (the end node, here a2) each gain 8 pixels, while a1 in between gains none.
            assertEquals(0, extraHeight(a));
            expand(a);
            assertEquals(8, extraHeight(a));
            assertEquals(0, extraHeight(a1));
            assertEquals(8, extraHeight(a2));
            tree.collapsePath(new TreePath(a.getPath()));
            assertEquals(0, extraHeight(a));
        });
    }

    @Test
    public void directoriesTakeColoursFromTheirPlaceAndParent() throws Throwable
    {
        onEdt(() -> {
            showTree();
            expand(a);
            assertEquals(0, node(a).getDirectoryIndex());
            assertEquals(1, node(b).getDirectoryIndex());
            // The expected values fit the pattern parent's colour index + own directory index + 2:
            // A = 0+0+2, B = 0+1+2, a1 = 2+0+2. Directory indices count only non-leaf siblings, so
            // the leaf c takes none.
            assertEquals(0, node(root).getColorIndex());
            assertEquals(2, node(a).getColorIndex());
            assertEquals(3, node(b).getColorIndex());
            assertEquals(4, node(a1).getColorIndex());
            // Each of the three colour getters picks from its static array at the node's colour
            // index.
            assertSame(RoseTreeUI.nodeColors[4], node(a1).getColor());
            assertSame(RoseTreeUI.bezelColors[4], node(a1).getBezelColor());
            assertSame(RoseTreeUI.selectedColors[4], node(a1).getSelectedColor());
        });
    }

    @Test
    public void rowsArePaintedInTheirNodesColours() throws Throwable
    {
        onEdt(() -> {
            showTree();
            tree.setSelectionPath(new TreePath(b.getPath()));
            BufferedImage image = paint(tree);
            Rectangle ra = tree.getPathBounds(new TreePath(a.getPath()));
            Rectangle rb = tree.getPathBounds(new TreePath(b.getPath()));
            // The column second from the row's right edge shows the node's colour, the rightmost
            // column shows its bezel colour, and a selected row like B uses its selected colour.
            assertEquals(node(a).getColor().getRGB(), image.getRGB(ra.x + ra.width - 2, ra.y + 1));
            assertEquals(node(a).getBezelColor().getRGB(), image.getRGB(ra.x + ra.width - 1, ra.y + 1));
            assertEquals(node(b).getSelectedColor().getRGB(), image.getRGB(rb.x + rb.width - 2, rb.y + 1));
        });
    }

    @Test
    public void insertingADirectoryRecoloursTheDirectoriesAfterIt() throws Throwable
    {
        onEdt(() -> {
            showTree();
            expand(a);
            assertEquals(4, node(a1).getColorIndex());
            DefaultMutableTreeNode first = new DefaultMutableTreeNode("first");
            first.add(new DefaultMutableTreeNode("file"));
            // The inserted node has a child, so it counts as a directory at index 0. This moves A
            // to directory index 1, and the pattern gives A 0+1+2 = 3 and a1 3+0+2 = 5.
            model.insertNodeInto(first, root, 0);
            assertEquals(1, node(a).getDirectoryIndex());
            assertEquals(3, node(a).getColorIndex());
            assertEquals(5, node(a1).getColorIndex());
        });
    }

    @Test
    public void removingTheLastChildMovesTheEndNode() throws Throwable
    {
        onEdt(() -> {
            showTree();
            expand(a);
            assertSame(node(a2), node(a).getEndNode());
            // Removing the last child makes a1 the end node, so a1 picks up the 8 extra pixels.
            model.removeNodeFromParent(a2);
            assertSame(node(a1), node(a).getEndNode());
            assertEquals(8, extraHeight(a1));
        });
    }

    @Test
    public void insureChildrenAreCollapsedCollapsesEveryExpandedChild() throws Throwable
    {
        onEdt(() -> {
            showTree();
            expand(a);
            expand(b);
            // Collapsing the mirror nodes also collapses the matching paths in the tree, as the
            // last two assertions check.
            node(root).insureChildrenAreCollapsed();
            assertFalse(node(a).isExpanded());
            assertFalse(node(b).isExpanded());
            assertFalse(tree.isExpanded(new TreePath(a.getPath())));
            assertFalse(tree.isExpanded(new TreePath(b.getPath())));
        });
    }
}
