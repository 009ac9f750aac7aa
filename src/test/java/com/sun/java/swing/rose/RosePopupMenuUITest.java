/*
 * Tests the Rose popup menu delegate. The first two tests check that a click on an item closes
 * every open level, both inside a bar menu's submenu and in a popup shown on a text area. The
 * third checks that entering an item selects it and closes a sibling submenu. The last checks that
 * the popup fills its background beside an item that is narrower than the popup.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RosePopupMenuUITest extends RoseFixture
{
    @Test
    public void clickInSubmenuClosesEveryLevel() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            assertTrue(menus.file.getPopupMenu().getUI() instanceof RosePopupMenuUI);
            press(menus.file);
            enter(menus.recent);
            // The path goes File, then Recent, then notes.txt, so two popups are open when the
            // click lands.
            enter(menus.notes);
            click(menus.notes);
            assertEquals(List.of("notes.txt"), menus.chosen);
            assertFalse(menus.file.isSelected());
            assertFalse(menus.file.isPopupMenuVisible());
            // Both the top menu and the submenu must be closed after the choice.
            assertFalse(menus.recent.isPopupMenuVisible());
        });
    }

    @Test
    public void clickInStandalonePopupHidesIt() throws Throwable
    {
        onEdt(() -> {
            List<String> chosen = new ArrayList<>();
            JTextArea text = new JTextArea();
            // The frame holds only the text area, with no menu bar, so the popup has no bar menu
            // above it.
            show(null, text);
            JPopupMenu popup = new JPopupMenu();
            JMenuItem cut = popup.add("Cut");
            cut.addActionListener(e -> chosen.add("Cut"));
            JMenuItem all = popup.add("Select all");
            popup.show(text, 10, 10);
            assertTrue(popup.isVisible());
            assertTrue(cut.getHeight() > 0);
            // The items are stacked top to bottom without overlapping.
            assertTrue(all.getY() >= cut.getY() + cut.getHeight());
            enter(cut);
            click(cut);
            assertEquals(List.of("Cut"), chosen);
            assertFalse(popup.isVisible());
        });
    }

    @Test
    public void enteringAnItemSelectsItAndClosesTheSubmenu() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            press(menus.file);
            enter(menus.recent);
            assertTrue(menus.recent.isPopupMenuVisible());
            enter(menus.open);
            // Open is File's first item, so index 0.
            assertEquals(0, menus.file.getPopupMenu().getSelectionModel().getSelectedIndex());
            // Recent loses the selection, and its popup closes, when a sibling item is entered.
            assertFalse(menus.recent.isSelected());
            assertFalse(menus.recent.isPopupMenuVisible());
        });
    }

    @Test
    public void backgroundIsFilledBesideANarrowerItem() throws Throwable
    {
        onEdt(() -> {
            Menus menus = new Menus();
            press(menus.file);
            JPopupMenu popup = menus.file.getPopupMenu();
            JMenuItem save = menus.file.getItem(1);
            Insets i = popup.getInsets();
            // x is the last pixel inside the popup's right inset. The next assertion checks that
            // it lies beyond Save's right edge, so the pixel belongs to the popup and not to the
            // item.
            int x = popup.getWidth() - i.right - 1;
            assertTrue(x >= save.getX() + save.getWidth());
            int y = save.getY() + save.getHeight() / 2;
            // That pixel must be painted in the shared control colour.
            assertEquals(RoseGraphicsUtils.control.getRGB(), paint(popup).getRGB(x, y));
        });
    }
}
