/*
 * Tests the Rose menu item delegate. The first test checks that entering arms an item and paints
 * its bezel, that leaving undoes both, and that a click fires the action once and closes the menu.
 * The second checks that the preferred size is the icon, text, bezel and default margin, made odd,
 * and that a margin set by the application survives a reinstall. The third checks that a disabled
 * item without a disabled icon paints no icon.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.border.CompoundBorder;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Test;

public class RoseMenuItemUITest extends RoseFixture
{
    /** A 10 by 10 icon that counts its paints; being no ImageIcon, it gives no disabled form. */
    static class CountingIcon implements Icon
    {
        /**
         * Counts calls to paintIcon. The Graphics is never touched.
         */
        int paints;

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            paints++;
        }

        public int getIconWidth()
        {
            return 10;
        }

        public int getIconHeight()
        {
            return 10;
        }
    }

    @Test
    public void enteringArmsAndClickChoosesOnce() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            assertTrue(menus.open.getUI() instanceof RoseMenuItemUI);
            press(menus.file);
            release(menus.file);
            // File was opened by a press and release, so entering Open arms it.
            enter(menus.open);
            assertTrue(menus.open.isArmed());
            assertTrue(menus.open.isBorderPainted());
            mouse(menus.open, MouseEvent.MOUSE_EXITED, menus.open);
            assertFalse(menus.open.isArmed());
            assertFalse(menus.open.isBorderPainted());

            enter(menus.open);
            // The click comes after an enter, as a real pointer would make it, and must choose
            // Open only once.
            click(menus.open);
            assertEquals(List.of("Open"), menus.chosen);
            assertFalse(menus.file.isPopupMenuVisible());
        });
    }

    @Test
    public void preferredSizeIsTextAndIconPlusBezelAndDefaultMarginRoundedToOdd() throws Throwable
    {
        onEdt(() -> {
            JMenuItem item = new JMenuItem("Open", new CountingIcon());
            FontMetrics fm = item.getFontMetrics(item.getFont());
            // The outer part of the compound border is the bezel, whose insets are added to the
            // size.
            Insets i = ((CompoundBorder) item.getBorder()).getOutsideBorder().getBorderInsets(item);
            Insets m = ((RoseMenuItemUI) item.getUI()).getDefaultMargin(item);
            // The 10 is the icon width and the 4 is the space between the icon and the text. The
            // height takes the taller of the icon and a text line.
            int width = 10 + 4 + fm.stringWidth("Open") + i.left + i.right + m.left + m.right;
            int height = Math.max(10, fm.getHeight()) + i.top + i.bottom + m.top + m.bottom;
            // OR-ing with 1 raises an even size to the next odd number and leaves an odd one
            // unchanged. For example, 58 becomes 59 and 57 stays 57.
            assertEquals(width | 1, item.getPreferredSize().width);
            assertEquals(height | 1, item.getPreferredSize().height);

            // A margin the application set stays when the delegate is installed again.
            Insets own = new Insets(5, 6, 7, 8);
            // A plain Insets is not a UIResource, which marks this margin as the application's
            // own.
            item.setMargin(own);
            item.updateUI();
            assertEquals(own, item.getMargin());
        });
    }

    @Test
    public void disabledItemWithoutDisabledIconPaintsNoIcon() throws Throwable
    {
        onEdt(() -> {
            CountingIcon icon = new CountingIcon();
            JMenuItem item = new JMenuItem("Open", icon);
            item.setEnabled(false);
            // The item is sized to its preferred size so that paint gets a nonzero image.
            item.setSize(item.getPreferredSize());
            paint(item);
            assertEquals(0, icon.paints);
        });
    }
}
