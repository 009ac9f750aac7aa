/*
 * Stand-in for com.sun.java.swing.basic.BasicMarginBorder, a class of the early form of Swing
 * that no registry serves. It hands out one shared margin border, and
 * javax.swing.plaf.basic.BasicBorders.MarginBorder does the work.
 */
package com.sun.java.swing.basic;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicBorders;

public class BasicMarginBorder
{
    private static final Border marginBorder = new BasicBorders.MarginBorder();

    public static Border getMarginBorder()
    {
        return marginBorder;
    }
}
