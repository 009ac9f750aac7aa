/*
 * Drives the Rose toggle-button delegate on the event thread through clicks, space-key presses,
 * painting, sizing, reinstallation and focus requests. The action listener appends the button's
 * selected state to the shared actions list each time the button fires, so one list records both
 * how many times it fired and in what order the states came.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RoseToggleButtonUITest extends RoseFixture
{
    JToggleButton bold;
    /**
     * Holds one selected state for each action event, in firing order; JUnit makes a new test
     * instance for each test, so each test starts with this list empty.
     */
    final List<Boolean> actions = new ArrayList<>();

    void showBold()
    {
        bold = new JToggleButton("Bold");
        // The listener reads isSelected after the toggle has happened, so the first click records
        // true and the second records false.
        bold.addActionListener(e -> actions.add(bold.isSelected()));
        show(null, bold);
    }

    static void space(JToggleButton b)
    {
        // A press followed by a release, both with VK_SPACE, character ' ', no modifiers and time
        // 0; the tests expect this pair to select the button and fire one action.
        b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_SPACE, ' '));
        b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_SPACE, ' '));
    }

    @Test
    public void clickTogglesAndFiresOnce() throws Throwable
    {
        onEdt(() -> {
            showBold();
            assertTrue(bold.getUI() instanceof RoseToggleButtonUI);
            click(bold);
            assertEquals(List.of(true), actions);
            // The selected state shows through the bezel, drawn pressed: dark on the top edge.
            assertEquals(RoseGraphicsUtils.gray153.getRGB(), paint(bold).getRGB(5, 0));
            click(bold);
            assertEquals(List.of(true, false), actions);
            // After the second click the button is unselected and the top edge goes back to the
            // light gray231.
            assertEquals(RoseGraphicsUtils.gray231.getRGB(), paint(bold).getRGB(5, 0));
        });
    }

    @Test
    public void spaceKeyToggles() throws Throwable
    {
        onEdt(() -> {
            showBold();
            space(bold);
            assertTrue(bold.isSelected());
            assertEquals(List.of(true), actions);
        });
    }

    @Test
    public void disabledButtonIgnoresClickAndSpace() throws Throwable
    {
        onEdt(() -> {
            showBold();
            bold.setEnabled(false);
            click(bold);
            space(bold);
            assertFalse(bold.isSelected());
            assertTrue(actions.isEmpty());
        });
    }

    @Test
    public void sharedDelegateAndOddPreferredSizeWithDefaultMargin() throws Throwable
    {
        onEdt(() -> {
            showBold();
            // A newly made button gets the very same delegate object, so the delegate must keep no
            // state for any one button.
            assertSame(bold.getUI(), new JToggleButton("Italic").getUI());
            FontMetrics fm = bold.getFontMetrics(bold.getFont());
            // Only the outer border's insets are added here; the margin comes from
            // getDefaultMargin on the next line.
            Insets i = ((CompoundBorder) bold.getBorder()).getOutsideBorder().getBorderInsets(bold);
            Insets m = ((RoseToggleButtonUI) bold.getUI()).getDefaultMargin(bold);
            // OR-ing with 1 sets the lowest bit, so the expected size is always odd: a sum of 60
            // becomes 61, and a sum of 61 stays 61.
            assertEquals((fm.stringWidth("Bold") + i.left + i.right + m.left + m.right) | 1,
                         bold.getPreferredSize().width);
            assertEquals((fm.getHeight() + i.top + i.bottom + m.top + m.bottom) | 1,
                         bold.getPreferredSize().height);
        });
    }

    @Test
    public void uninstallTakesOffTheButtonsOwnListenerThoughTheDelegateIsShared() throws Throwable
    {
        onEdt(() -> {
            showBold();
            // Making a second button installs the shared delegate on it, and updateUI then
            // uninstalls and reinstalls the delegate on bold. Exactly one RoseButtonListener must
            // remain on bold, with none lost or doubled by the other button's install.
            new JToggleButton("Italic");
            bold.updateUI();
            assertEquals(1, Arrays.stream(bold.getMouseListeners())
                                  .filter(l -> l instanceof RoseButtonListener).count());
        });
    }

    @Test
    public void disabledButtonWithoutDisabledIconPaints() throws Throwable
    {
        onEdt(() -> {
            // The icon counts its paint calls. This checks that a disabled button with no disabled
            // icon paints without error and leaves the icon unpainted.
            RoseMenuItemUITest.CountingIcon icon = new RoseMenuItemUITest.CountingIcon();
            JToggleButton b = new JToggleButton("Bold", icon);
            b.setEnabled(false);
            b.setSize(b.getPreferredSize());
            paint(b);
            assertEquals(0, icon.paints);
        });
    }

    @Test
    public void pressAsksTheFocusForTheButtonButNotForAMenu() throws Throwable
    {
        onEdt(() -> {
            List<String> asked = new ArrayList<>();
            // Overriding requestFocus records who asked for focus, without focus moving at all.
            JMenu file = new JMenu("File") {
                public void requestFocus()
                {
                    asked.add("File");
                }
            };
            file.add("Open");
            JMenuBar bar = new JMenuBar();
            bar.add(file);
            bold = new JToggleButton("Bold") {
                public void requestFocus()
                {
                    asked.add("Bold");
                }
            };
            show(bar, bold);
            click(file);
            click(bold);
            // Clicking the menu must not request focus for it; only the toggle button asks for
            // focus.
            assertEquals(List.of("Bold"), asked);
        });
    }
}
