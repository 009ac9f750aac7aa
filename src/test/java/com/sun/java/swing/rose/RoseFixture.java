/*
 * Base class for the Rose delegate tests. installRose maps the Rose delegates once per test class.
 * Each test body runs on the event thread through onEdt. show places components in a real frame
 * and stores it in frame, and close disposes that frame after each test. The mouse helpers build
 * mouse events and dispatch them straight to a component, so its listeners run at once and a test
 * can assert on the result right after the call. Menus builds the shared menu bar and shows it.
 */
package com.sun.java.swing.rose;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Installs the Rose delegates as an application does, shows components in a real frame and
 * drives them with mouse events on the event thread. The frame is closed after each test.
 */
abstract class RoseFixture
{
    /**
     * Set by show and disposed by close. It is null when a test never called show.
     */
    JFrame frame;

    /**
     * Like Runnable, but lets a test body throw checked exceptions.
     */
    interface Step
    {
        void run() throws Exception;
    }

    /**
     * Runs before any test in the class creates a component. A component created earlier would
     * keep the delegate it was given.
     */
    @BeforeClass
    public static void installRose()
    {
        String[] ids = {"MenuBar", "Menu", "MenuItem", "PopupMenu", "ScrollBar", "ToggleButton", "Tree"};
        for (String id : ids) {
            UIManager.put(id + "UI", "com.sun.java.swing.rose.Rose" + id + "UI");
        }
    }

    /**
     * Runs the step on the event thread and waits for it to finish. invokeAndWait wraps whatever
     * the step throws in an InvocationTargetException, so the cause is rethrown. A failed
     * assertion therefore reaches JUnit as itself, and a checked exception arrives inside an
     * IllegalStateException.
     */
    static void onEdt(Step step) throws Throwable
    {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @After
    public void close() throws Throwable
    {
        if (frame != null) {
            onEdt(() -> frame.dispose());
        }
    }

    /**
     * bar and content may each be null. Making the frame visible lays it out, so the components
     * get real sizes and locations.
     */
    void show(JMenuBar bar, JComponent content)
    {
        frame = new JFrame("Rose");
        frame.setJMenuBar(bar);
        if (content != null) {
            frame.add(content);
        }
        frame.setSize(400, 300);
        frame.setVisible(true);
    }

    /**
     * The component needs a nonzero size first, because BufferedImage rejects a width or height of
     * 0. TYPE_INT_RGB pixels read back fully opaque, so getRGB can be compared with an opaque
     * Color's getRGB.
     */
    static BufferedImage paint(JComponent c)
    {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    static void mouse(Component c, int id, int x, int y)
    {
        // The button-1 mask is set only while the button is held, that is, for a press or a drag.
        int modifiers = (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED)
            ? InputEvent.BUTTON1_DOWN_MASK : 0;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                                       MouseEvent.BUTTON1));
    }

    /** Sends the event to c at the centre of over, as AWT sends a drag's events to where it began. */
    static void mouse(Component c, int id, Component over)
    {
        // For example, if over sits at (0, 20) inside c and is 80 by 20, the event lands at (40,
        // 30) in c.
        Point p = SwingUtilities.convertPoint(over, over.getWidth() / 2, over.getHeight() / 2, c);
        mouse(c, id, p.x, p.y);
    }

    static void press(Component c)
    {
        mouse(c, MouseEvent.MOUSE_PRESSED, c);
    }

    static void release(Component c)
    {
        mouse(c, MouseEvent.MOUSE_RELEASED, c);
    }

    /**
     * The three events go in the order AWT delivers them for a click.
     */
    static void click(Component c)
    {
        press(c);
        release(c);
        mouse(c, MouseEvent.MOUSE_CLICKED, c);
    }

    static void enter(Component c)
    {
        mouse(c, MouseEvent.MOUSE_ENTERED, c);
    }

    /** A bar of File (Open, Save, Recent (notes.txt)) and Edit (Copy); each item notes its choice. */
    class Menus
    {
        /**
         * Each action appends its item's name, so a test can check that a choice fired exactly
         * once.
         */
        final List<String> chosen = new ArrayList<>();
        final JMenuBar bar = new JMenuBar();
        final JMenu file = new JMenu("File");
        final JMenu recent = new JMenu("Recent");
        final JMenu edit = new JMenu("Edit");
        final JMenuItem open = item("Open");
        final JMenuItem notes = item("notes.txt");

        Menus()
        {
            file.add(open);
            file.add(item("Save"));
            recent.add(notes);
            file.add(recent);
            edit.add(item("Copy"));
            bar.add(file);
            bar.add(edit);
            // The frame shows only the bar, which gives the menus locations their popups can open
            // from.
            show(bar, null);
        }

        JMenuItem item(String name)
        {
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(e -> chosen.add(name));
            return item;
        }
    }
}
