/*
 * Stand-in for com.sun.java.swing.basic.BasicMenuUtilities, a class of the early form of Swing
 * that no registry serves. It finds the menu item under a point across a menu bar, menu or popup
 * and the popups they show, and moves points between them; javax.swing.SwingUtilities does the
 * translation.
 */
package com.sun.java.swing.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class BasicMenuUtilities
{
    /**
     * Returns the deepest menu item (a JMenu included) under (x, y), given in root's coordinates,
     * where root is a JMenuBar, JMenu or JPopupMenu. The popups of menus that show them lie on
     * top, so they are searched first. Returns null where no item is under the point.
     */
    public static Component getMenuComponentAt(Component root, int x, int y)
    {
        if (root instanceof JMenu && ((JMenu)root).isPopupMenuVisible()) {
            Component popup = ((JMenu)root).getPopupMenu();
            Point p = getTranslatedPoint(root, x, y, root, popup);
            Component c = getMenuComponentAt(popup, p.x, p.y);
            if (c != null) {
                return c;
            }
        }
        if (root instanceof JMenuItem) {
            return root.contains(x, y) ? root : null;
        }
        if (!(root instanceof Container)) {
            return null;
        }
        Component hit = null;
        for (Component child : ((Container)root).getComponents()) {
            Component c = getMenuComponentAt(child, x - child.getX(), y - child.getY());
            if (c != null && c != child) {
                return c;
            }
            if (c != null && hit == null) {
                hit = c;
            }
        }
        return hit;
    }

    /**
     * Returns (x, y), given in source's coordinates, in target's coordinates, or null when target
     * is null. The two may stand in different windows, so the point goes through the screen.
     */
    public static Point getTranslatedPoint(Component source, int x, int y,
                                           Component root, Component target)
    {
        if (target == null) {
            return null;
        }
        return SwingUtilities.convertPoint(source, x, y, target);
    }
}
