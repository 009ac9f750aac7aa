/*
 * Lays out, paints and drives a JPopupMenu. installUI stacks items vertically and adds a
 * PopupContainerListener, which puts one shared ContaineeListener on every JMenuItem child.
 * Entering an item selects it in the popup's selection model, and a click or release closes the
 * whole cascade found by getRootPopupMenu. MenuSelectionListener deselects a submenu once
 * selection moves off it. When an invoker exists at install time, PopupListener, ComponentListener
 * and DragListener go on it, so a press-drag-release started on the invoker reaches the items as
 * DragEvents. isPopupMenu decides whether a popup is hidden directly or closed by deselecting its
 * menu.
 */
package com.sun.java.swing.rose;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SingleSelectionModel;
import com.sun.java.swing.basic.BasicMenuUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.sun.java.swing.event.DragEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PopupMenuUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * installUI sets the popupMenu field, and uninstallUI and paint read it, so one instance serves
 * one popup and must be installed first.
 */
public class RosePopupMenuUI extends PopupMenuUI {

    /**
     * Attached to the invoker. When a menu's invoker moves or is hidden, the menu is deselected;
     * under RoseMenuUI that deselection hides the popup.
     */
    protected static class ComponentListener extends ComponentAdapter {

        private RosePopupMenuUI rosePopupMenuUI;

        /**
         * Constructs a <code>ComponentListener</code> for the specified popup
         * menu UI.
         */
        public ComponentListener(RosePopupMenuUI rosePopupMenuUI, JPopupMenu p) {
            this.rosePopupMenuUI = rosePopupMenuUI;
            popupMenu = p;
        }

        /**
         * {@inheritDoc}
         */
        public void componentMoved(ComponentEvent e) {
            // Only a menu's popup is handled here, because only then is the invoker a JMenu that
            // can be cast.
            if (!isPopupMenu(popupMenu)) {
                JMenu menu = (JMenu) popupMenu.getInvoker();
                // The menu is deselected only when it is selected.
                if (menu.isSelected()) {
                    menu.setSelected(false);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void componentHidden(ComponentEvent e) {
            if (!isPopupMenu(popupMenu)) {
                JMenu menu = (JMenu) popupMenu.getInvoker();
                menu.setSelected(false);
            }
        }

        JPopupMenu popupMenu;
    }

    protected static class PopupContainerListener extends ContainerAdapter {

        private RosePopupMenuUI rosePopupMenuUI;

        /**
         * Constructs a <code>PopupContainerListener</code> for the specified
         * popup menu UI.
         */
        public PopupContainerListener(RosePopupMenuUI rosePopupMenuUI, JPopupMenu p) {
            this.rosePopupMenuUI = rosePopupMenuUI;
            // A single ContaineeListener is shared by every item of this popup, and removeListener
            // takes off that same instance.
            containeeListener = createContaineeListener();
            popupMenu = p;
        }

        /**
         * {@inheritDoc}
         */
        public void componentAdded(ContainerEvent e) {
            // Items added after installation get the listener here; items already present get it
            // from the loop in installUI.
            Component c = e.getChild();
            addListener(c);
        }

        public void addListener(Component c) {
            // Submenus get the listener too, and removeListener takes it off them as well.
            if (c instanceof JMenuItem) {
                c.addMouseListener(containeeListener);
            }
        }

        public void removeListener(Component c) {
            if (c instanceof JMenuItem) {
                c.removeMouseListener(containeeListener);
            }
        }

        protected ContaineeListener createContaineeListener() {
            return new ContaineeListener(this);
        }

        protected static class ContaineeListener extends MouseAdapter {

            private PopupContainerListener popupContainerListener;

            /**
             * {@inheritDoc}
             */
            public void mouseClicked(MouseEvent e) {
                // The source is an item of this popup, and the cast assumes its parent is a
                // JPopupMenu.
                JMenuItem mi = (JMenuItem) e.getSource();
                JPopupMenu mp = (JPopupMenu) mi.getParent();
                // Climbing to the outermost popup makes a click in a nested submenu close the
                // whole cascade, not just the innermost popup.
                JPopupMenu top = getRootPopupMenu(mp);

                // A standalone root popup is hidden directly. A menu-owned root is closed by
                // deselecting its menu.
                if (isPopupMenu(top)) {
                    top.setVisible(false);
                }
                else {
                    JMenu menu = (JMenu) top.getInvoker();
                    menu.setSelected(false);
                }

                // doClick runs only for DragEvents, which are the synthetic clicks PopupListener
                // sends, and only on standalone popups. For a menu's popup,
                // RoseMenuUI.MenuListener handles a release over an item itself.
                if (isPopupMenu(top) && e instanceof DragEvent) {
                    mi.doClick();
                }

            }

            /**
             * {@inheritDoc}
             */
            public void mouseReleased(MouseEvent e) {
                // Closes the cascade the same way mouseClicked does but never clicks the item.
                JMenuItem mi = (JMenuItem) e.getSource();
                JPopupMenu mp = (JPopupMenu) mi.getParent();
                JPopupMenu top = getRootPopupMenu(mp);
                if (isPopupMenu(top)) {
                    top.setVisible(false);
                }
                else {
                    JMenu menu = (JMenu) top.getInvoker();
                    menu.setSelected(false);
                }
            }

            /**
             * {@inheritDoc}
             */
            public void mouseEntered(MouseEvent e) {
                JMenuItem mi = (JMenuItem) e.getSource();
                JPopupMenu mp = (JPopupMenu) mi.getParent();
                // Makes the entered item the popup's selected component. That selection change is
                // what MenuSelectionListener reacts to.
                mp.setSelected(mi);
            }

            ContaineeListener(PopupContainerListener popupContainerListener) {
                this.popupContainerListener = popupContainerListener;
            }
        }
        JPopupMenu popupMenu;
        ContaineeListener containeeListener;
    }

    /**
     * Attached to the invoker. While the popup is visible, drags that began on the invoker are
     * routed to the popup item under the pointer.
     */
    public static class DragListener extends MouseMotionAdapter {
        private RosePopupMenuUI rosePopupMenuUI;

        public DragListener(RosePopupMenuUI rosePopupMenuUI, JPopupMenu popupMenu) {
            this.rosePopupMenuUI = rosePopupMenuUI;
            this.popupMenu = popupMenu;
        }

        /**
         * {@inheritDoc}
         */
        public void mouseDragged(MouseEvent e)
        {

            if(popupMenu.isVisible()) {
                Component invoker = (Component)e.getSource();
                // Converts the event point from invoker coordinates to popup coordinates through
                // the screen offset between the two. Example: invoker at screen (100,50), popup at
                // (100,70), drag at (10,30) gives (10,10).
                Point p = new Point(e.getX() - (popupMenu.getLocationOnScreen().x -
                                                invoker.getLocationOnScreen().x),
                                    e.getY() - (popupMenu.getLocationOnScreen().y -
                                                invoker.getLocationOnScreen().y));


                Component c = BasicMenuUtilities.getMenuComponentAt(popupMenu,
                                                                 p.x, p.y);
                Point tp = BasicMenuUtilities.getTranslatedPoint(popupMenu, p.x, p.y,
                                                             popupMenu, c);
                dispatchDragEvent(c, tp);
            }
        }

        public void dispatchDragEvent(Component target, Point p) {

            Point tp = (p == null ? new Point(0,0) : p);

            // As in RoseMenuUI.DragListener, exit and enter are sent only when the component under
            // the pointer changes.
            if (lastEntered != target) {
                if (lastEntered != null) {
                    lastEntered.dispatchEvent(new DragEvent(lastEntered,
                                                            MouseEvent.MOUSE_EXITED,
                                                            0L,
                                                            0,
                                                            tp.x, tp.y,
                                                            0,
                                                            false));

                    // Leaving a submenu for a component outside its own popup hierarchy deselects
                    // it. Moving into its own popup keeps it open.
                    if (lastEntered instanceof JMenu) {
                        JMenu lem = (JMenu)lastEntered;
                        if (!lem.isMenuComponent(target)) {
                            lem.setSelected(false);
                        }
                    }
                }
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
            else {

                // While staying over the same component, an enabled submenu is selected again and
                // a plain MOUSE_DRAGGED with zero time and modifiers is forwarded to it.
                if(target != null) {

                    if (target instanceof JMenu &&
                        target.isEnabled()) {
                        ((JMenu)target).setSelected(true);
                    }

                    target.dispatchEvent(new MouseEvent(target,
                                                        MouseEvent.MOUSE_DRAGGED,
                                                        0L,
                                                        0,
                                                        tp.x, tp.y,
                                                        0,
                                                        false));
                }
            }
        }

        JPopupMenu popupMenu;
        Component lastEntered;
    }

    /**
     * On each selection change, deselects the JMenu that was previously selected, if any, which
     * closes its submenu. Example: selection moving from index 2, a JMenu, to index 0 deselects
     * component 2 and sets lastSelected to 0.
     */
    protected class MenuSelectionListener implements ChangeListener
    {

        public MenuSelectionListener(Component c) {
            popupMenu = (JPopupMenu)c;
        }

        /**
         * {@inheritDoc}
         */
        public void stateChanged(ChangeEvent e) {
            SingleSelectionModel model = popupMenu.getSelectionModel();
            int sel = model.getSelectedIndex();

            if(sel != lastSelected) {
                if(lastSelected != -1) {
                    Component c = popupMenu.getComponentAtIndex(lastSelected);
                    if (c != null && c instanceof JMenu) {
                        ((JMenu)c).setSelected(false);
                    }
                }
            }
            // Stored even when the index is unchanged, so the next event compares against the
            // current selection.
            lastSelected = sel;
        }

        /**
         * -1 means no item has been selected yet.
         */
        int lastSelected = -1;
        JPopupMenu popupMenu;
    }


    //
    // Creation
    //

    public static ComponentUI createUI(JComponent x) {
        return new RosePopupMenuUI();
    }

    /**
     * A standalone popup, shown with show(), has an invoker that is not a menu. The popup of a
     * menu has that menu as its invoker.
     */
    protected static boolean isPopupMenu(JPopupMenu popupMenu) {
        Component invoker = popupMenu.getInvoker();
        // A popup with no invoker yields false.
        return invoker != null && !(invoker instanceof JMenu);
    }

    /**
     * The outermost popup of a cascade: from a popup whose menu stands in another popup, up to
     * the popup whose invoker stands in none.
     */
    protected static JPopupMenu getRootPopupMenu(JPopupMenu popupMenu) {
        JPopupMenu root = popupMenu;
        // Example: an item in submenu B's popup, where B sits in menu A's popup and A sits in a
        // menu bar. The loop climbs from B's popup to A's popup and stops there, because A's
        // parent is not a JPopupMenu.
        while (root.getInvoker() instanceof JMenu &&
               root.getInvoker().getParent() instanceof JPopupMenu) {
            root = (JPopupMenu) root.getInvoker().getParent();
        }
        return root;
    }

    //
    // Installation
    //

    /**
     * {@inheritDoc}
     */
    public void installUI(JComponent c) {
        popupMenu = (JPopupMenu) c;
        // A vertical BoxLayout stacks the items top to bottom, and getPreferredSize returning null
        // leaves sizing to this layout.
        popupMenu.setLayout(new BoxLayout(popupMenu, BoxLayout.Y_AXIS));
        // Opaque, so paint fills the interior with the control colour.
        popupMenu.setOpaque(true);


        containerListener = createContainerListener(popupMenu);
        popupMenu.addContainerListener(containerListener);
        componentListener = createComponentListener(popupMenu);

        Component invoker = popupMenu.getInvoker();

        // Listeners go only on the invoker present at install time.
        if(invoker != null) {
            popupListener = createPopupListener(popupMenu);
            dragListener = createDragListener(popupMenu);
            invoker.addMouseListener(popupListener);
            invoker.addComponentListener(componentListener);
            invoker.addMouseMotionListener(dragListener);
        }

        int ncomponents = popupMenu.getComponentCount();
        Component[] component = popupMenu.getComponents();

        // Gives every existing item the shared item listener.
        for(int i=0; i < ncomponents; i++) {
            Component comp = component[i];
            containerListener.addListener(comp);
        }
        selectionListener = createMenuSelectionListener(popupMenu);
        SingleSelectionModel model = popupMenu.getSelectionModel();
        // A popup with no selection model is skipped here and in uninstallUI.
        if(model != null) {
            model.addChangeListener(selectionListener);
        }

    }

    /**
     * {@inheritDoc}
     */
    public void uninstallUI(JComponent c) {

        // Removal uses the current invoker, so it matches installUI only when the invoker has not
        // changed since then.
        Component invoker = popupMenu.getInvoker();

        if(invoker != null) {
            invoker.removeMouseListener(popupListener);
            invoker.removeComponentListener(componentListener);
            invoker.removeMouseMotionListener(dragListener);
       }

        popupMenu.removeContainerListener(containerListener);
        int ncomponents = popupMenu.getComponentCount();
        Component[] component = popupMenu.getComponents();
        // Takes the shared item listener off each current child.
        for(int i=0; i < ncomponents; i++) {
            Component comp = component[i];
            containerListener.removeListener(comp);
        }

        SingleSelectionModel model = popupMenu.getSelectionModel();

        if(model != null) {
            model.removeChangeListener(selectionListener);
        }
    }

    /**
     * installUI calls these factories, and a subclass can override them to supply its own
     * listeners.
     */
    protected ComponentListener createComponentListener(JPopupMenu p) {
        return new ComponentListener(this, p);
    }

    protected PopupContainerListener createContainerListener(JPopupMenu p) {
        return new PopupContainerListener(this, p);
    }

    protected DragListener createDragListener(JPopupMenu p) {
        return new DragListener(this, p);
    }

    protected PopupListener createPopupListener(JPopupMenu p) {
        return new PopupListener(p);
    }

    protected MenuSelectionListener createMenuSelectionListener(JPopupMenu m) {
        return new MenuSelectionListener(m);
    }


    //
    ////////////////////////////////////////////////////////////////////////////
    //////////////////// End of initialization/uninitialization ////////////////
    ////////////////////////////////////////////////////////////////////////////
    //

    //
    // Rendering
    //

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g, JComponent c) {
        Color oldColor = g.getColor();

        if(popupMenu.isBorderPainted()) {
            Dimension d = c.getSize();
            // The bezel covers the whole popup, and the fill below stays inside the insets.
            RoseGraphicsUtils.drawButtonBezel(g,0,0,d.width, d.height, false);
        }
        Dimension d = popupMenu.getSize();
        Insets i = popupMenu.getInsets();
        if(popupMenu.isOpaque()) {
            g.setColor( RoseGraphicsUtils.control);
            // Example: size 100x60 with insets of 2 fills a rectangle at (2,2) that is 96x56.
            g.fillRect(i.left,
                       i.top,
                       d.width - (i.right + i.left),
                       d.height - (i.bottom + i.top));
        }
        // Restores the caller's colour, which the fill changed.
        g.setColor(oldColor);
    }


    //
    // Sizing
    //

    /**
     * {@inheritDoc}
     */
    public Dimension getMinimumSize(JComponent c) {
        // The minimum size and, below, the maximum size follow getPreferredSize, so all three
        // defer to the layout.
        return getPreferredSize(c);
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize(JComponent c) {
        // A null result makes JComponent compute the size from its layout manager, here the
        // BoxLayout.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }


    //
    // Defaults
    //

    /**
     * {@inheritDoc}
     */

    public Insets getDefaultMargin(JPopupMenu c) {
        // Popups use no margin.
        return new Insets(0,0,0,0);
    }

    /**
     * On the invoker, turns a release that happens over the popup into a synthetic MOUSE_CLICKED
     * event on the item under the pointer. A press, drag and release gesture therefore
     * chooses that item.
     */
    protected static class PopupListener extends MouseAdapter {

        public PopupListener(JPopupMenu mp) {
            popupMenu = mp;
        }

        /**
         * {@inheritDoc}
         */
        public void mouseReleased(MouseEvent e) {
            if (popupMenu.isVisible()) {
                Component c = (Component)e.getSource();

                // The release point is moved into popup coordinates the same way as in
                // DragListener.
                Point p = popupMenu.getLocationOnScreen();
                Point cp = c.getLocationOnScreen();
                Point tp = new Point(e.getX() - (p.x - cp.x),
                                     e.getY() - (p.y - cp.y));

                Component mi = BasicMenuUtilities.getMenuComponentAt(popupMenu,
                                                                         tp.x, tp.y);

                // A release that lands on no item sends nothing.
                if (mi != null) {
                    // The DragEvent type lets ContaineeListener.mouseClicked tell this synthetic
                    // click from a real one; the original time, modifiers and click count are
                    // kept.
                    mi.dispatchEvent(new DragEvent(mi,
                                               MouseEvent.MOUSE_CLICKED,
                                               e.getWhen(),
                                               e.getModifiers(),
                                               tp.x,
                                               tp.y,
                                               e.getClickCount(),
                                               e.isPopupTrigger()));
                }
            }

        }

        JPopupMenu popupMenu;
    }

    JPopupMenu popupMenu;
    Frame frame;

    protected ComponentListener componentListener;
    protected PopupContainerListener containerListener;
    protected PopupListener popupListener;
    protected DragListener dragListener;
    protected MenuSelectionListener selectionListener;

}
