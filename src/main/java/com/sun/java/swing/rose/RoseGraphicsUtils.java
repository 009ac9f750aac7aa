package com.sun.java.swing.rose;

import javax.swing.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The font, colours and bezels that the Rose delegates share.
 */
public class RoseGraphicsUtils
{
    /** The font every Rose control takes. */
    public static Font controlFont = new Font("Dialog", Font.PLAIN, 12);
    /** The background every Rose delegate fills with. */
    public static Color control = Color.lightGray;
    /** The colour of disabled text. */
    public static Color controlDisabled = Color.gray;
    /** The dark edge of a bezel. */
    public static Color gray153 = new Color(153, 153, 153);
    /** The light edge of a bezel. */
    public static Color gray231 = new Color(231, 231, 231);

    /**
     * Draws a one-pixel bezel round the rectangle: light on the top and left edges and dark on
     * the bottom and right, the other way round when pressed.
     */
    public static void drawButtonBezel(Graphics g, int x, int y, int w, int h, boolean pressed)
    {
        g.setColor(pressed ? gray153 : gray231);
        // drawLine includes both ends, hence the -1. With x 0 and w 16, the edge ends at column
        // 15, inside the rectangle.
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(pressed ? gray231 : gray153);
        // The bottom left and top right corners are drawn twice. They take this second colour.
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }

    /** The bezel of a scroll bar's button or knob that is out. */
    public static void drawRaisedScrollButtonBezel(Graphics g, int x, int y, int w, int h)
    {
        drawButtonBezel(g, x, y, w, h, false);
    }

    /** The bezel of a scroll bar's button that is pressed in. */
    public static void drawLoweredScrollButtonBezel(Graphics g, int x, int y, int w, int h)
    {
        drawButtonBezel(g, x, y, w, h, true);
    }

    /**
     * Repeats the icon over the rectangle, from its top left corner; nothing is drawn outside it.
     */
    public static void drawTiledIcon(Component c, Icon icon, Graphics g, int x, int y, int w, int h)
    {
        int iw = icon.getIconWidth();
        int ih = icon.getIconHeight();
        // The clip is set on a copy, so the caller's Graphics keeps its own clip. The copy is
        // disposed once the tiles are drawn.
        Graphics clipped = g.create();
        clipped.clipRect(x, y, w, h);
        // Tiles step by the icon's size. With w 20 and an icon 16 wide, tiles start at x and x +
        // 16, and the second is cut to 4 pixels.
        for (int ty = y; ty < y + h; ty += ih)
        {
            for (int tx = x; tx < x + w; tx += iw)
            {
                icon.paintIcon(c, clipped, tx, ty);
            }
        }
        clipped.dispose();
    }
}
