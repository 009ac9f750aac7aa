/*
 * Stand-in for com.sun.java.swing.plaf.ToggleButtonUI, a class of the early form of Swing that no
 * registry serves. In javax.swing a JToggleButton's delegate is a javax.swing.plaf.ButtonUI.
 */
package com.sun.java.swing.plaf;

import javax.swing.plaf.ButtonUI;

public abstract class ToggleButtonUI extends ButtonUI
{
}
