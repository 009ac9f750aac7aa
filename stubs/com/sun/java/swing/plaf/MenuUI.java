/*
 * Stand-in for com.sun.java.swing.plaf.MenuUI, a class of the early form of Swing that no
 * registry serves. In javax.swing a JMenu's delegate is a javax.swing.plaf.MenuItemUI.
 */
package com.sun.java.swing.plaf;

import javax.swing.plaf.MenuItemUI;

public abstract class MenuUI extends MenuItemUI
{
}
