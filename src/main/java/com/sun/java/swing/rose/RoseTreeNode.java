/*
 * Extends a visible tree node with the state that Rose tree painting reads: a color index, extra
 * height, and the deepest expanded level below the node. An expanded node with children has an end
 * node, found by descending through last children while they are expanded. The node and its end
 * node each carry 8 extra pixels of height for that link. A color index is derived from the
 * directory index (position among non-leaf siblings) plus the parent's color index. Both indices
 * are cached with bits in validState, which makeDirty clears. insert, remove, expand and collapse
 * keep end nodes and depths current and push changes up through parents.
 */
package com.sun.java.swing.rose;

import com.sun.java.swing.basic.AbstractTreeUI;
import com.sun.java.swing.basic.BasicVisibleTreeNode;
import com.sun.java.swing.basic.VisibleTreeNode;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import java.awt.Color;

public class RoseTreeNode extends BasicVisibleTreeNode
{
  //
  // Several local vars are only used to detect if something has changed and
  // we should update something. They are:
  //     deepestLevel, endNode
  //
  // The local variables colorIndex and validState are tricky. colorIndex
  // is lazily computed, use getColorIndex, and do NOT use colorIndex directly.
  // ValidState is used to determine if a nodes colorIndex or directoryIndex
  // is valid.

  protected int colorIndex;
  /**
   * Position among the parent's non-leaf children, and 0 for leaves. It is valid only while bit 2
   * of validState is set.
   */
  protected int directoryIndex;
  /**
   * Bit 1 marks colorIndex as valid and bit 2 marks directoryIndex as valid. 0 means both must be
   * recomputed.
   */
  protected int validState;
  /**
   * Running total of all adjustHeightBy calls, 8 for each end-node link this node takes part in.
   */
  protected int extraHeight;
  /**
   * One more than the largest getDeepestLevel among the children, or 0 with no children. A node
   * whose children are all collapsed therefore has 1.
   */
  protected int deepestLevel;
  protected RoseTreeNode endNode;

  public RoseTreeNode(AbstractTreeUI treeUI, Object value, int index) {
    super(treeUI, value, index);
  }


  /**
   * The cached preferred size is changed only once both of its dimensions are nonzero, while
   * extraHeight records every adjustment.
   */
  protected void adjustHeightBy(int addition) {
    extraHeight += addition;
    if (preferredSize != null && preferredSize.width != 0
	&& preferredSize.height != 0) {
      preferredSize.height += addition;
    }
  }

  public int getExtraHeight() {
    return extraHeight;
  }

  protected void adjustDeepestLevelBy(int adjustment) {
    deepestLevel += adjustment;
  }

  protected int getDeepestLevel() {
    // A collapsed node reports 0, so its hidden descendants do not add depth to its ancestors.
    if (!isExpanded()) {
      return 0;
    }
    return deepestLevel;
  }

  protected void setEndNode(RoseTreeNode newEndNode) {
    // This node holds its 8 extra pixels exactly while it has an end node, and each end node holds
    // 8 for each node naming it. For example, switching from A to B gives A -8 and B +8, and
    // leaves this node unchanged.
    if (newEndNode != endNode) {
      if (newEndNode == null) {
	/* Remove the end node. */
	endNode.adjustHeightBy(-8);
	adjustHeightBy(-8);
	endNode = null;
      } else {
	if (endNode == null) {
	  /* Add an end node. */
	  adjustHeightBy(8);
	} else {
	  /* Should have only one adjustHeight: Remove the old
	     endNode. */
	  endNode.adjustHeightBy(-8);
	}
	endNode = newEndNode;
	endNode.adjustHeightBy(8);
      }
      RoseTreeNode p = (RoseTreeNode)super.getParent();

      // A collapsed parent keeps no end node, so it is not told.
      if (p != null && p.isExpanded()) {
	p.endNodeChanged(this);
      }
    }
  }

  protected RoseTreeNode getEndNode() {
    return endNode;
  }

  protected void endNodeChanged(RoseTreeNode changedNode) {
    // Only the last child decides this node's end node. That is the child's own end node if it has
    // one, otherwise the child itself. An index of -1 means changedNode is not a child, and the
    // end node is recomputed from scratch, where getDeepestEndNode returning this means there is
    // none.
    int changedIndex = super.getIndex(changedNode);

    if (changedIndex == -1 || changedIndex + 1 == super.getChildCount()) {
      if (changedIndex == -1) {
	RoseTreeNode newNode = getDeepestEndNode(true);
	if (newNode == this) {
	  setEndNode(null);
	} else {
	  setEndNode(newNode);
	}
      } else if (changedNode.endNode == null) {
	setEndNode(changedNode);
      } else {
	setEndNode(changedNode.endNode);
      }
    }
  }

  protected void nodeChangedWithDepth(int oldDepth, int newDepth, boolean force) {
    // Recounts only when the changed child may have been the deepest (oldDepth + 1 equals
    // deepestLevel) or now goes deeper; force skips this test. For example, with deepestLevel 3, a
    // child whose old depth was 2 triggers a recount.
    if (force || oldDepth + 1 == deepestLevel || newDepth + 1 > deepestLevel) {
      int newMax = 0;

      if (children != null) {
	int counter;

	for (counter = children.size() - 1; counter >= 0; counter--) {
	  int nodeLevel = ((RoseTreeNode)children.elementAt(counter)).getDeepestLevel() + 1;
	  if (nodeLevel > newMax) {
	    newMax = nodeLevel;
	  }
	}
      }
      // The parent gets the old and new values so it can apply the same test, and propagation
      // stops at the first unchanged maximum.
      if (force || newMax != deepestLevel) {
	int        oldDeepestLevel = deepestLevel;
	RoseTreeNode parent = (RoseTreeNode)super.getParent();

	deepestLevel = newMax;
	if (parent != null) {
	  parent.nodeChangedWithDepth(oldDeepestLevel, deepestLevel, false);
	}
      }
    }
  }

  /**
   * Marks this node's cached color and directory indices as invalid.
   */
  public void makeDirty() {
    validState = 0;
  }

  protected void updateRoseChildren() {
    // When this node's own indices are stale, its parent first renumbers its children, recursing
    // up to the root, which takes 0.
    if (validState == 0) {
      RoseTreeNode parentNode = (RoseTreeNode)super.getParent();
      if (parentNode == null) {
	setDirectoryIndex(0);
      } else {
	parentNode.updateRoseChildren();
      }
    }

    if (children != null) {
      int        dirCounter = 0;
      int        counter;
      int        maxCounter = children.size();
      RoseTreeNode aNode;

      // Non-leaf children are numbered in order: children [folder, leaf, folder] get 0, 0 and 1.
      for (counter = 0; counter < maxCounter; counter++) {
	aNode = (RoseTreeNode)children.elementAt(counter);

	if (!aNode.isLeaf()) {
	  aNode.setDirectoryIndex(dirCounter++);
	} else {
	  /* Shouldn't use or be used */
	  aNode.setDirectoryIndex(0);
	}
      }
    }
  }

  /**
   * Calls makeDirty on this node and on all its descendants.
   */
  protected void recursiveMakeDirty() {
    makeDirty();
    if (children != null) {
      int        counter;

      for (counter = children.size() - 1; counter >= 0; counter--) {
	((RoseTreeNode)children.elementAt(counter)).recursiveMakeDirty();
      }
    }
  }


  public void insert(MutableTreeNode newChild, int childIndex) {
    super.insert(newChild, childIndex);

    RoseTreeNode roseNode = (RoseTreeNode)newChild;

    // A new non-leaf child shifts the directory indices and therefore the colors of later siblings
    // and their subtrees, so the whole subtree is marked stale.
    if (!roseNode.isLeaf()) {
      recursiveMakeDirty();
    }
    if (expanded) {
      int childCount = children.size();

      // Only a child appended at the end becomes the new end node.
      if (childIndex + 1 == childCount) {
	setEndNode(roseNode);
      }
    }
    // Passing deepestLevel - 1 makes oldDepth + 1 equal deepestLevel, so the recount always runs.
    nodeChangedWithDepth(deepestLevel - 1, roseNode.getDeepestLevel(), false);
  }


  public void remove(int childIndex) {
    int          nodeLevel;

    // The removed child's depth is read before removal; if reading the child throws, nodeLevel
    // becomes 0.
    try {
      nodeLevel = ((RoseTreeNode)children.elementAt(childIndex)).getDeepestLevel();
    } catch (Exception e) {
      nodeLevel = 0;
    }
    super.remove(childIndex);
    if (expanded) {
      int childCount = children.size();

      // After removal, the end node becomes the new last child's end node, or that child itself,
      // or nothing when no children remain.
      if (childCount > 0) {
	RoseTreeNode testNode = (RoseTreeNode)super.getChildAt(childCount - 1);

	if (testNode.getEndNode() != null) {
	  setEndNode(testNode.getEndNode());
	} else {
	  setEndNode(testNode);
	}
      } else {
	setEndNode(null);
      }
    }
    recursiveMakeDirty();
    // A forced recount is needed only if the removed child supplied the deepest level.
    if (nodeLevel + 1 == deepestLevel) {
      nodeChangedWithDepth(0, 0, true);
    }
  }

  protected void didAdjustTree() {
    int aRow = getRow();

    if (aRow != -1) {
      updateTreeYLocationsFrom(aRow);
    }
    // Passing in 0 and true effectively recalcs the max depth.
    nodeChangedWithDepth(0, 0, true);
  }


  protected void collapse(boolean adjustTree) {
    if (expanded) {
      // expanded is false only around setEndNode(null) and is restored before super.collapse,
      // which sees the node as still expanded.
      expanded = false;
      setEndNode(null);
      expanded = true;
      super.collapse(adjustTree);
      if (!adjustTree) {
	nodeChangedWithDepth(0, 0, true);
      }
    }
  }

  protected void expand(boolean adjustTree) {
    if (!expanded) {
      // Expanding can change which subtrees are painted, so all cached indices below are cleared
      // first.
      recursiveMakeDirty();
      expanded = true;

      // With no children getDeepestEndNode returns this, and the node gets no end node.
      RoseTreeNode newEnd = getDeepestEndNode(false);

      if (newEnd != this) {
	setEndNode(newEnd);
      }
      // Resetting expanded lets super.expand see the node as still collapsed.
      expanded = false;
      super.expand(adjustTree);
      if (!adjustTree) {
	nodeChangedWithDepth(0, 0, true);
      }
    }
  }


  protected RoseTreeNode getDeepestEndNode(boolean onlyExpanded) {
    int          cCount = super.getChildCount();

    // For example, with root R whose last child C is collapsed, R.getDeepestEndNode(false) returns
    // C; if C were expanded with last child D, the result would be D.
    if (cCount == 0 || (onlyExpanded && !expanded)) {
      return this;
    }
    return ((RoseTreeNode)super.getChildAt(cCount - 1)).getDeepestEndNode(true);
  }

  protected void setDirectoryIndex(int newIndex) {
    directoryIndex = newIndex;
    validState |= 2;
  }

  public int getDirectoryIndex() {
    // A stale index makes the parent renumber all of its children, which also sets this node's
    // index and its valid bit. The root is never marked valid, so it takes this branch on each
    // call.
    if ((validState & 2) != 2) {
      /* This line makes this directory's parent's children's indexs
	 valid. */
      RoseTreeNode p = (RoseTreeNode)super.getParent();

      if (p != null) {
	p.updateRoseChildren();
      } else {
	/* This is alway the root. */
	directoryIndex = 0;
      }
    }
    return directoryIndex;
  }


  public int getColorIndex() {
    if ((validState & 1) != 1) {
      calcColorIndex();
    }
    return colorIndex;
  }

  protected void calcColorIndex() {
    RoseTreeNode p = (RoseTreeNode)super.getParent();

    validState |= 1;
    if (p == null) {
      colorIndex = getDirectoryIndex();
    } else {
      // For example, with a parent color of 5 and a directory index of 1, the result is (2 + 1 +
      // 5) % 18 = 8. Non-root values stay within 0..17.
      colorIndex = (2 + getDirectoryIndex() + p.getColorIndex()) % 18;
    }
  }


  /**
   * Collapses any expanded children of this node.
   */
  public void insureChildrenAreCollapsed() {
    int        counter;
    boolean       didCollapse = false;

    for (counter = super.getChildCount() - 1; counter >= 0; counter--) {
      RoseTreeNode aNode = (RoseTreeNode)super.getChildAt(counter);

      if (aNode.isExpanded()) {
	/* The tree locations are updated once below instead of
	   on every collapse. */
	didCollapse = true;
	aNode.collapse(false);
      }
    }
    if (didCollapse) {
      updateTreeYLocationsFrom(getRow());
      // With collapse(false), each child recounts depth itself, and the visible rows are refreshed
      // once here.
      treeUI.visibleNodesChanged();
    }
  }

  public Color getBezelColor() {
    // Colors come from RoseTreeUI arrays indexed by this node's color index.
    return ((RoseTreeUI)treeUI).bezelColors[getColorIndex()];
  }

  public Color getColor() {
    return ((RoseTreeUI)treeUI).nodeColors[getColorIndex()];
  }

  /* Used when the tree item is selected. */
  public Color getSelectedColor() {
    return ((RoseTreeUI)treeUI).selectedColors[getColorIndex()];
  }
}
