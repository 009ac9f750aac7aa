/*
 * Renders a JMenu and drives it with the mouse. installUI registers a button listener, a
 * MenuListener for press, release, enter and exit, a DragListener that turns drags into synthetic
 * enter and exit events, and a MenuChangeListener. The menu's selected state is what these share:
 * the mouse handlers set or clear it, and the change listener copies it into popup visibility and
 * border painting. getPreferredSize and paint both lay out icon and text with
 * SwingUtilities.layoutCompoundLabel and the same gap, so the measured and painted layouts agree.
 * installUI must run before uninstallUI or getPreferredSize, because both read the menu field it
 * sets.
 */
package com.sun.java.swing.rose;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import com.sun.java.swing.basic.BasicMarginBorder;
import com.sun.java.swing.basic.BasicMenuUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.sun.java.swing.event.DragEvent;
import javax.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.MenuUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;

/**
 * Each instance keeps one JMenu in its menu field and one set of listeners, so an instance should
 * serve a single menu.
 */
public class RoseMenuUI extends MenuUI implements Serializable {
    //
    //  Listeners
    //

    protected static class MenuListener extends MouseAdapter
        implements Serializable {

        private RoseMenuUI roseMenuUI;

        /**
         * Constructs a <code>MenuListener</code> for the specified menu
         * item UI.
         */
        public MenuListener(RoseMenuUI roseMenuUI, JMenu m) {
            this.roseMenuUI = roseMenuUI;
            shouldUnpost = false;
            menu = m;
        }

        /**
         * {@inheritDoc}
         */
        public void mousePressed(MouseEvent e) {
            // Only a menu sitting in a menu bar reacts to a press; a submenu is opened by hovering
            // instead, in mouseEntered.
            if (menu.getParent() instanceof JMenuBar && menu.isEnabled()) {
                // A press on a bar menu that is already open marks it, so the release that follows
                // closes it. Press and release on the menu therefore toggles it.
                if (menu.isSelected()) {
                    shouldUnpost = true;
                }
                menu.setSelected(true);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mouseReleased(MouseEvent e) {
            // c is the menu component under the release point. It can be the menu itself or an
            // item in its popup, and it is null when the release falls outside both.
            Component c = BasicMenuUtilities.getMenuComponentAt(menu,
                                                             e.getX(), e.getY());
            // A release outside every menu component closes the menu and clears the flag, so the
            // checks below see shouldUnpost as false.
            if (c == null) {
                menu.setSelected(false);
                shouldUnpost = false;
            }
            // Trace: the first press on a closed bar menu leaves shouldUnpost false and selects
            // the menu, so a release on the menu keeps it open. A second press sets shouldUnpost,
            // and the release on the menu then deselects it.
            if (shouldUnpost && menu.getParent()
                instanceof JMenuBar && (menu == c ||
                                        c == null)) {
                // We get here if a user hits the mouse button and releases
                // it on the menu.

                // If c == null lets the menu popup window get
                // unselected.
                menu.setSelected(false);
                shouldUnpost = false;
            }
            // A press on the menu followed by a release on a plain item in its popup clicks that
            // item and closes the menu. JMenu targets are excluded, so releasing over a submenu
            // leaves the cascade open. This runs only while this menu's model is not armed.
            if (!menu.getModel().isArmed() && c != null &&
                c instanceof JMenuItem && !(c instanceof JMenu)) {
                // We get here if a user hits the mouse button and releases
                // it on a popup menu.
                JMenuItem mi = (JMenuItem)c;
                mi.doClick();
                menu.setSelected(false);
                shouldUnpost = false;
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mouseEntered(MouseEvent e) {
            // A submenu, meaning any menu whose parent is not a menu bar, opens on hover. It is
            // armed and selected, and the change listener then shows its popup.
            if (menu.isEnabled() && !(menu.getParent() instanceof JMenuBar)) {
                menu.setArmed(true);
                menu.setSelected(true);
                shouldUnpost = true;
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mouseExited(MouseEvent e) {
            if (menu.isEnabled()) {
                menu.setArmed(false);
                // Leaving a submenu closes it only when the pointer is not over one of its menu
                // components. Moving from the submenu into its own popup therefore keeps it open.
                if (!(menu.getParent() instanceof JMenuBar)) {
                    Point p = e.getPoint();
                    if (BasicMenuUtilities.getMenuComponentAt(menu, p.x, p.y) == null) {
                        menu.setSelected(false);
                        shouldUnpost = false;
                    }
                }
            }
        }

        JMenu menu;
        /**
         * Set by a press on an open bar menu or by hovering into a submenu. A release on the menu
         * then deselects it; every path that deselects the menu clears the flag again.
         */
        boolean shouldUnpost;
    }

    /**
     * Follows a drag that started on the menu and delivers DragEvent enter and exit events to
     * whichever component lies under the pointer. Those components react as if the pointer had
     * crossed them.
     */
    protected static class DragListener extends MouseMotionAdapter
        implements Serializable {
        private RoseMenuUI roseMenuUI;

        /**
         * Constructs a <code>DragListener</code> for the specified menu
         * item UI.
         */
        public DragListener(RoseMenuUI roseMenuUI, JMenu m) {
            this.roseMenuUI = roseMenuUI;
            menu = m;
        }

        /**
         * {@inheritDoc}
         */
        public void mouseDragged(MouseEvent e) {
            Component c = BasicMenuUtilities.getMenuComponentAt(menu,
                                                                e.getX(), e.getY());
            // The drag point is mapped from menu coordinates to c by
            // BasicMenuUtilities.getTranslatedPoint and becomes the coordinate of the synthetic
            // events.
            Point tp = BasicMenuUtilities.getTranslatedPoint(menu, e.getX(), e.getY(), menu, c);

            dispatchDragEvent(c, tp);

        }

        public void dispatchDragEvent(Component target, Point p) {

            // A null point falls back to the origin, so the synthetic events still carry
            // coordinates.
            Point tp = (p == null ? new Point(0,0) : p);

            // Events are sent only when the component under the pointer changes: exit to the old
            // one, then enter to the new one. A move within the same component sends nothing.
            if (lastEntered != target) {
                if (lastEntered != null) {
                    // The targets' ordinary enter/exit listeners react to these as if the pointer
                    // had crossed them.
                    lastEntered.dispatchEvent(new DragEvent(lastEntered,
                                                            MouseEvent.MOUSE_EXITED,
                                                            0L,
                                                            0,
                                                            tp.x, tp.y,
                                                            0,
                                                            false));
                }
                // lastEntered is updated between the two dispatches, so the exit goes to the old
                // component and the enter to the new one.
                lastEntered = target;
                if (lastEntered != null) {
                    lastEntered.dispatchEvent(new DragEvent(lastEntered,
                                                            MouseEvent.MOUSE_ENTERED,
                                                            0L,
                                                            0,
                                                            tp.x, tp.y,
                                                            0,
                                                            false));
                }
            }
            else if (target != null && target instanceof JMenu) {
                // Dragging again over the same enabled submenu selects it again, for example after
                // its own mouseExited had deselected it.
                if (target.isEnabled()) {
                    ((JMenu)target).setSelected(true);
                }
            }

        }

        JMenu menu;
        /**
         * The component that received the last synthetic enter, or null while the pointer is over
         * nothing.
         */
        Component lastEntered;
    }

    /**
     * A non-static inner class, so it needs an enclosing RoseMenuUI instance.
     */
    protected class MenuChangeListener implements ChangeListener, Serializable
    {

        /**
         * Constructs a <code>MenuChangeListener</code> for the specified menu
         * item.
         */
        public MenuChangeListener(Component c) {
            menu = (JMenu)c;
        }

        /**
         * {@inheritDoc}
         */
        public void stateChanged(ChangeEvent e) {
            ButtonModel model = menu.getModel();
            // Runs on every change event from the model, including arming and pressing, and always
            // sets popup visibility to match selection.
            menu.setPopupMenuVisible(menu.isSelected());
            // The border is painted only while the menu is selected. The comparison skips
            // setBorderPainted when the value already matches.
            if(model.isSelected() != menu.isBorderPainted()) {
                menu.setBorderPainted(model.isSelected());
            }
        }

        JMenu menu;
    }

    protected static class MenuItemListener extends MouseAdapter
        implements Serializable {
        private RoseMenuUI roseMenuUI;

        /**
         * Constructs a <code>MenuItemListener</code> for the specified menu
         * item UI.
         */
        public MenuItemListener(RoseMenuUI roseMenuUI, Component c) {
            this.roseMenuUI = roseMenuUI;
            menuItem = (JMenuItem)c;
        }

        /**
         * {@inheritDoc}
         */
        public void mouseEntered(MouseEvent e) {
            // The armed state follows the pointer: it is set on entry and cleared on exit.
            menuItem.setArmed(true);
        }

        /**
         * {@inheritDoc}
         */
        public void mouseExited(MouseEvent e) {
            menuItem.setArmed(false);
        }

        JMenuItem menuItem;
    }

    /**
     * A filled right-pointing triangle 4 pixels wide and 8 high. At (x,y) its corners are (x,y),
     * (x+4,y+4) and (x,y+8).
     */
    class MenuArrow implements Icon {
        public void paintIcon(Component c,Graphics g,int x,int y) {
            Polygon p = new Polygon();
            p.addPoint(x,y);
            p.addPoint(x+getIconWidth(),y+getIconHeight()/2);
            p.addPoint(x,y+getIconHeight());
            g.fillPolygon(p);
        }
        public int getIconWidth() { return 4; }
        public int getIconHeight() { return 8; }
    }


    //
    // Instance Variables
    //
    protected static Border defaultBorder = new CompoundBorder(new
                                                               RoseButtonBezelBorder(),
                                                               BasicMarginBorder.getMarginBorder());

    /**
     * The gap in pixels between icon and text, passed to layoutCompoundLabel only when the text is
     * non-null; with no text the gap is 0.
     */
    protected static final int defaultTextIconGap = 4;

    protected MenuItemListener listener;
    /**
     * Registered as both the mouse and the mouse-motion listener of the component.
     */
    protected RoseButtonListener buttonListener;

    JMenu menu;

    // listeners
    protected MenuListener menuListener;
    protected DragListener dragListener;
    protected MenuChangeListener changeListener;


    //
    // Creation
    //

    public RoseMenuUI() {
    }

    public static ComponentUI createUI(JComponent x) {
        // Returns a new instance for each component, since each instance holds its own menu and
        // listeners.
        return new RoseMenuUI();
    }

    //
    // Procedures
    //
    /**
     * {@inheritDoc}
     */
    public void installUI(JComponent c) {
        // Throws ClassCastException for any component that is not a JMenu.
        menu = (JMenu) c;
        // Overwrites any font already set on the menu.
        menu.setFont(RoseGraphicsUtils.controlFont);
        buttonListener = createButtonListener(c);
        c.addMouseListener(buttonListener);
        c.addMouseMotionListener(buttonListener);

        menuListener = createMenuListener(menu);
        menu.addMouseListener(menuListener);
        dragListener = createDragListener(menu);
        menu.addMouseMotionListener(dragListener);
        changeListener = createMenuChangeListener(menu);
        menu.addChangeListener(changeListener);

        // The shared defaultBorder is installed only when the menu has none, so a border the
        // application set is kept.
        if(c.getBorder() == null)
            c.setBorder(defaultBorder);
        // A missing margin becomes 2 pixels on each side, from getDefaultMargin.
        if(menu.getMargin() == null)
            menu.setMargin(getDefaultMargin(menu));
    }

    /**
     * {@inheritDoc}
     */
    public void uninstallUI(JComponent c) {
        // Deselecting while the change listener is still attached makes it hide the popup and turn
        // off the border before the listeners are removed below.
        menu.setArmed(false);
        menu.setSelected(false);

        c.removeMouseListener(buttonListener);
        c.removeMouseMotionListener(buttonListener);
        c.resetKeyboardActions();
        menu.removeMouseListener(menuListener);
        menu.removeMouseMotionListener(dragListener);
        menu.removeChangeListener(changeListener);

        // This is an identity check, so only the shared default border is removed and a border set
        // by the application stays.
        if(c.getBorder() == defaultBorder )
            c.setBorder(null);
    }

    /**
     * installUI calls each of these factories once, and a subclass can override them to supply its
     * own listeners.
     */
    protected MenuListener createMenuListener(JMenu m) {
        return new MenuListener(this, m);
    }

    protected DragListener createDragListener(JMenu m) {
        return new DragListener(this, m);
    }

    protected MenuChangeListener createMenuChangeListener(JMenu m) {
        return new MenuChangeListener(m);
    }


    protected RoseButtonListener createButtonListener(JComponent c) {
        return new RoseButtonListener(c);
    }

    /**
     * {@inheritDoc}
     */
    public Insets getDefaultMargin(AbstractButton c) {
        return new Insets(2,2,2,2);
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize(JComponent c) {
        // This method also installs the arrow icon on a submenu that has no icon of its own. That
        // icon is then part of the measured layout and is painted by paint().
        if (!(menu.getParent() instanceof JMenuBar) && menu.getIcon() == null) {
            // The arrow is added once. After that the icon is no longer null, and a menu later
            // moved into a menu bar keeps the arrow.
            menu.setIcon(new MenuArrow());
        }

        AbstractButton b = (AbstractButton) c;
          Icon icon = b.getIcon();
          String text = b.getText();

          Font font = b.getFont();
          FontMetrics fm = b.getToolkit().getFontMetrics(font);

          Rectangle iconR = new Rectangle();
          Rectangle textR = new Rectangle();
          // The view rectangle is effectively unbounded, so the layout never clips the text and
          // the result depends only on the text and icon sizes.
          Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

          SwingUtilities.layoutCompoundLabel(
                                             fm,
                                             text,
                                             icon,
                                             b.getVerticalAlignment(),
                                             b.getHorizontalAlignment(),
                                             b.getVerticalTextPosition(),
                                             b.getHorizontalTextPosition(),
                                             viewR,
                                             iconR,
                                             textR,
                                             (text == null ? 0 : defaultTextIconGap)
                                             );
        /* The preferred size of the button is the size of
                 * the text and icon rectangles plus the insets,
                 * rounded up to odd dimensions.
                 */

          Rectangle r = iconR.union(textR);

          Insets insets = b.getInsets();
          r.width += insets.left + insets.right;
          r.height += insets.top + insets.bottom;

          // Example: an icon-and-text union of 40x14 with insets of 4 on every side gives 48x22,
          // which becomes 49x23.
          if (r.width % 2 == 0) {
            r.width++;
        }

          if (r.height % 2 == 0) {
            r.height++;
        }

          return r.getSize();

    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Dimension size = b.getSize();
        FontMetrics fm = g.getFontMetrics();

        Insets i = c.getInsets();

        // The view area is the component size minus insets. Example: size 50x20 with insets of 2
        // gives x=2, y=2, width 50-(2+2)=46 and height 20-(2+2)=16.
        Rectangle viewRect = new Rectangle(size);

        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();

        Font f = c.getFont();
        g.setFont(f);

        // layout the text and icon
        Color holdc = g.getColor();

        // The whole component, including the area under the border, is filled with the control
        // colour before the icon and text are drawn.
        g.setColor(RoseGraphicsUtils.control);
        g.fillRect(0,0,size.width,size.height);

        g.setColor(holdc);

        // The returned string is the text as laid out, possibly shortened to fit viewRect, and
        // that string is what gets drawn.
        String text = SwingUtilities.layoutCompoundLabel(
                                                         fm,
                                                         b.getText(),
                                                         b.getIcon(),
                                                         b.getVerticalAlignment(),
                                                         b.getHorizontalAlignment(),
                                                         b.getVerticalTextPosition(),
                                                         b.getHorizontalTextPosition(),
                                                         viewRect,
                                                         iconRect,
                                                         textRect,
                                                         (b.getText() == null ? 0 : defaultTextIconGap)
                                                         );


        // Paint the Icon
        if(b.getIcon() != null) {
            Icon icon;
            if(!model.isEnabled()) {
                // A disabled button uses its disabled icon. If that is null, the check below
                // paints nothing.
                icon = b.getDisabledIcon();
            }
            else if(model.isSelected() || model.isArmed()) {
                // A selected or armed menu uses its pressed icon and falls back to the normal icon
                // when no pressed icon is set.
                icon = b.getPressedIcon();
                if(icon == null) {
                    // Use default icon
                    icon = b.getIcon();
                }
            }
            else {
                icon = b.getIcon();
            }

            if (icon != null)
                icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        // Draw the Text
        if(text != null && !text.equals("")) {
            if(!model.isEnabled()) {
                    // Disabled text is drawn twice: a light copy at the text position and a dark
                    // copy one pixel up and to the left, which gives an etched look.
                    g.setColor(b.getBackground().brighter());
                    BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                                                 textRect.x, textRect.y + fm.getAscent());
                    g.setColor(b.getBackground().darker());
                    BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                                                  textRect.x - 1, textRect.y + fm.getAscent() - 1);

            } else {
                // Adding the font ascent to textRect.y turns the top of the text rectangle into
                // the baseline; the mnemonic character is underlined.
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawString(g, text, model.getMnemonic(), textRect.x,
                                              textRect.y + fm.getAscent());
            }
        }
    }
}
