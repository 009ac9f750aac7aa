/*
 * Tests the Rose menu delegate. It covers opening and closing a bar menu with presses, choosing an
 * item by dragging from the menu and releasing over it, and a disabled menu refusing to open. It
 * also covers a submenu opening on enter and showing its arrow icon, and layout keeping whatever
 * icon the submenu already has.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.Icon;

import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Test;

public class RoseMenuUITest extends RoseFixture
{
    @Test
    public void pressOpensBarMenuAndSecondPressClosesIt() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            assertTrue(menus.file.getUI() instanceof RoseMenuUI);
            press(menus.file);
            release(menus.file);
            assertTrue(menus.file.isPopupMenuVisible());
            // An open bar menu paints its bezel. The second press below turns the bezel off again.
            assertTrue(menus.file.isBorderPainted());

            press(menus.file);
            release(menus.file);
            assertFalse(menus.file.isSelected());
            assertFalse(menus.file.isPopupMenuVisible());
            assertFalse(menus.file.isBorderPainted());
        });
    }

    @Test
    public void releaseOverAnItemChoosesItOnceAndCloses() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            press(menus.file);
            // The drag goes to File, where the press began, at the centre of Open, as AWT routes a
            // drag's events. It must arm Open.
            mouse(menus.file, MouseEvent.MOUSE_DRAGGED, menus.open);
            assertTrue(menus.open.isArmed());
            // Releasing over the armed item chooses it once and closes File's menu.
            mouse(menus.file, MouseEvent.MOUSE_RELEASED, menus.open);
            assertEquals(List.of("Open"), menus.chosen);
            assertFalse(menus.file.isSelected());
            assertFalse(menus.file.isPopupMenuVisible());
        });
    }

    @Test
    public void disabledMenuDoesNotOpen() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            menus.file.setEnabled(false);
            press(menus.file);
            release(menus.file);
            assertFalse(menus.file.isSelected());
            assertFalse(menus.file.isPopupMenuVisible());
        });
    }

    @Test
    public void submenuOpensOnEnterAndShowsItsArrow() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            press(menus.file);
            // With File open, entering Recent must show Recent's popup without a press.
            enter(menus.recent);
            assertTrue(menus.recent.isPopupMenuVisible());
            assertTrue(menus.recent.getIcon() instanceof RoseMenuUI.MenuArrow);
            // Only a submenu carries the arrow icon. A bar menu has none.
            assertNull(menus.file.getIcon());
        });
    }

    @Test
    public void layoutKeepsTheSubmenuIconOnceSet() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            // Computing the size installs the arrow. A second computation must keep that same
            // instance rather than make a new one.
            menus.recent.getPreferredSize();
            Icon arrow = menus.recent.getIcon();
            menus.recent.getPreferredSize();
            assertSame(arrow, menus.recent.getIcon());
            Icon own = new RoseMenuItemUITest.CountingIcon();
            // An icon the application sets must not be replaced by the arrow.
            menus.recent.setIcon(own);
            menus.recent.getPreferredSize();
            assertSame(own, menus.recent.getIcon());
        });
    }
}
