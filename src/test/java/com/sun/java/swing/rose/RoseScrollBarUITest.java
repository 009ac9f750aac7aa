/*
 * Tests the Rose scroll bar delegate. The first test checks the icon each arrow button carries,
 * and that clicking the increase button scrolls by one unit. The second uses KnobProbe to check
 * that the knob is at least 16 pixels each way and that paintKnob restores the Graphics it
 * changes. The third checks that a disabled bar paints grey arrows and a flat track.
 */
package com.sun.java.swing.rose;

import static org.junit.Assert.*;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollBar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.Test;

public class RoseScrollBarUITest extends RoseFixture
{
    /** Notes the knob's rectangle and whether paintKnob left the Graphics as it found it. */
    static class KnobProbe extends RoseScrollBarUI
    {
        /**
         * A copy of the last thumb rectangle passed to paintKnob, kept apart from the rectangle
         * the caller owns.
         */
        Rectangle knob;
        /**
         * True when the colour and the transform after painting equal those before.
         */
        boolean graphicsKept;

        KnobProbe(JScrollBar bar)
        {
            super(bar);
        }

        public void paintKnob(Graphics g, JComponent c, Rectangle thumbRect)
        {
            Color color = g.getColor();
            Object origin = ((Graphics2D)g).getTransform();
            super.paintKnob(g, c, thumbRect);
            graphicsKept = color.equals(g.getColor()) && origin.equals(((Graphics2D)g).getTransform());
            knob = new Rectangle(thumbRect);
        }
    }

    /**
     * upIcon is a private field of RoseArrowButton, so it is read by reflection.
     */
    static Icon upIcon(Object button) throws Exception
    {
        Field f = RoseScrollBarUI.RoseArrowButton.class.getDeclaredField("upIcon");
        f.setAccessible(true);
        return (Icon)f.get(button);
    }

    @Test
    public void buttonsCarryTheirArrowsAndClickScrollsByUnit() throws Throwable
    {
        onEdt(() -> {
            // Value 10, extent 10, minimum 0, maximum 100.
            JScrollBar vertical = new JScrollBar(JScrollBar.VERTICAL, 10, 10, 0, 100);
            JScrollBar horizontal = new JScrollBar(JScrollBar.HORIZONTAL);
            assertTrue(vertical.getUI() instanceof RoseScrollBarUI);
            // javax.swing's BasicScrollBarUI adds the increase button first, then the decrease one.
            assertSame(RoseScrollBarUI.RoseArrowButton.scrollDownIcon, upIcon(vertical.getComponent(0)));
            // The second component is the decrease button, so it carries the up arrow, and the
            // left arrow on a horizontal bar.
            assertSame(RoseScrollBarUI.RoseArrowButton.scrollUpIcon, upIcon(vertical.getComponent(1)));
            assertSame(RoseScrollBarUI.RoseArrowButton.scrollRightIcon, upIcon(horizontal.getComponent(0)));
            assertSame(RoseScrollBarUI.RoseArrowButton.scrollLeftIcon, upIcon(horizontal.getComponent(1)));

            show(null, vertical);
            vertical.setUnitIncrement(3);
            click(vertical.getComponent(0));
            // Component 0 is the increase button. One click adds the unit increment: 10 + 3 = 13.
            assertEquals(13, vertical.getValue());
        });
    }

    @Test
    public void knobIsAtLeast16SquareAndKeepsTheGraphics() throws Throwable
    {
        onEdt(() -> {
            // An extent of 1 in a range of 100000 would give a proportional thumb far under one
            // pixel, so the minimum knob size decides its size.
            JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 100000);
            KnobProbe probe = new KnobProbe(bar);
            bar.setUI(probe);
            // 16 pixels wide, which is the knob's minimum in both directions.
            bar.setSize(16, 300);
            bar.doLayout();
            paint(bar);
            assertTrue(probe.knob.width >= 16 && probe.knob.height >= 16);
            assertTrue(probe.graphicsKept);
        });
    }

    @Test
    public void disabledBarPaintsFlatWithDisabledArrows() throws Throwable
    {
        onEdt(() -> {
            JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 10, 10, 0, 100);
            bar.setEnabled(false);
            // The bar is sized and laid out by hand, because paint needs a nonzero size.
            bar.setSize(16, 200);
            bar.doLayout();
            BufferedImage image = paint(bar);
            // The up arrow's widest row runs from x 3 to 12 at y 9 of the decrease button, on top.
            assertEquals(RoseGraphicsUtils.gray153.getRGB(), image.getRGB(8, 9));
            // Halfway down the track the disabled bar shows plain light grey.
            assertEquals(Color.lightGray.getRGB(), image.getRGB(8, 100));
        });
    }
}
