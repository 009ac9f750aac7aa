/*
 * Tests the Rose menu bar delegate. The first test checks that pressing a second bar menu closes
 * the first one and opens its own. The second checks that uninstalling removes the delegate's
 * listeners and the border it installed, but keeps a border the application set itself.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import java.awt.Color;
import java.util.Arrays;

import org.junit.Test;

public class RoseMenuBarUITest extends RoseFixture
{
    @Test
    public void pressingBarMenusOpensOneAtATime() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            assertTrue(menus.bar.getUI() instanceof RoseMenuBarUI);
            assertTrue(menus.file.getWidth() > 0);
            // Edit is laid out to the right of File and does not overlap it.
            assertTrue(menus.edit.getX() >= menus.file.getX() + menus.file.getWidth());
            press(menus.file);
            assertTrue(menus.file.isSelected());
            assertTrue(menus.file.isPopupMenuVisible());
            // File is the bar's first child, so it has index 0.
            assertEquals(0, menus.bar.getSelectionModel().getSelectedIndex());

            // Pressing Edit while File is open moves the bar's selection away from File.
            press(menus.edit);
            assertFalse(menus.file.isSelected());
            assertFalse(menus.file.isPopupMenuVisible());
            assertTrue(menus.edit.isPopupMenuVisible());
        });
    }

    @Test
    public void uninstallRemovesListenersAndOnlyTheDefaultBorder() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            JMenuBar bar = menus.bar;
            JMenu file = menus.file;
            // The delegate is uninstalled directly. The bar still refers to it, but none of its
            // listeners remain.
            bar.getUI().uninstallUI(bar);
            assertNull(bar.getBorder());
            assertFalse(Arrays.stream(file.getMouseListeners())
                        .anyMatch(l -> l instanceof RoseMenuBarUI.ContaineeListener));
            assertFalse(Arrays.stream(file.getMouseMotionListeners())
                        .anyMatch(l -> l instanceof RoseMenuBarUI.DragListener));
            assertFalse(Arrays.stream(bar.getContainerListeners())
                        .anyMatch(l -> l instanceof RoseMenuBarUI.ContainerListener));
            // The cast holds because JMenuBar creates a DefaultSingleSelectionModel by default.
            assertEquals(0, ((DefaultSingleSelectionModel)bar.getSelectionModel()).getChangeListeners().length);

            JMenuBar own = new JMenuBar();
            Border border = new LineBorder(Color.red);
            own.setBorder(border);
            // This border was set by the application, so uninstalling must leave the same object
            // in place.
            own.getUI().uninstallUI(own);
            assertSame(border, own.getBorder());
        });
    }
}
