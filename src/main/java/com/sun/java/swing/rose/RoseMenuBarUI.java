package com.sun.java.swing.rose;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SingleSelectionModel;
import com.sun.java.swing.basic.BasicMenuUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.sun.java.swing.event.DragEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.MenuBarUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Rose look and feel MenuBar object.
 */
public class RoseMenuBarUI extends MenuBarUI implements java.io.Serializable 
{
    /**
     * Listen for container events - when menus are added to the menu bar
     * we need to to add appropriate listeners.
     */
    protected static class ContainerListener extends ContainerAdapter implements java.io.Serializable 
    {

	private RoseMenuBarUI ui;

        public ContainerListener(RoseMenuBarUI ui, JMenuBar m) 
	{
            this.ui = ui;
            this.menuBar = m;
        }
        JMenuBar menuBar;

        public void componentAdded(ContainerEvent e) 
	{
            Component c = e.getChild();
            // Only JMenu children get listeners; any other component added to the bar is ignored.
            if (c instanceof JMenu) 
	    {		// Is this an action component?
                ui.registerMenu((JMenu)c);
            }
        }

        public void componentRemoved(ContainerEvent e) 
	{
            Component c = e.getChild();
            if (c instanceof JMenu) 
	    {		// Is this an action component?
                ui.unregisterMenu((JMenu)c);
            }
        }
    }

    /**
     * Listen to events from all components contained in the menubar.
     * In particular,
     *   1. autoselect new menus on enter.
     *   2. forward drag events that happen on a menu but continue
     *      over a popupmenu.
     */
    protected static class ContaineeListener extends MouseAdapter implements MenuListener, java.io.Serializable 
    {

	private RoseMenuBarUI ui;

        public ContaineeListener(RoseMenuBarUI ui, JMenuBar m) 
	{
            this.ui = ui;
            this.menuBar = m;
        }
        JMenuBar menuBar;

        // Listener for menu events.
        public void menuSelected(MenuEvent e) 
	{	
            // If we are in popup menu mode, force this menu
	    // to be selected.
	    Component c = (Component)e.getSource();

	    // Change the selection.
	    menuBar.setSelected(c);
        }

        /**
         * Deselecting or cancelling any one menu clears the selection for the whole bar.
         */
        public void menuDeselected(MenuEvent e) 
	{
	    // Clear current menu selection.
	    SingleSelectionModel model = menuBar.getSelectionModel();
	    model.clearSelection();
        }

        public void menuCanceled(MenuEvent e) 
	{
	    // Clear current menu selection.
	    SingleSelectionModel model = menuBar.getSelectionModel();
	    model.clearSelection();
	}

	// Major hack to support mouse drags from menus to menuitems
	public void mouseReleased(MouseEvent e) 
	{	    
	    Component source = (Component)e.getSource();
	    Point sourceLocation = source.getLocation();
	    
	    // A release that ends inside the menu that received it is left alone; only releases that
	    // end outside it are redirected to a popup item.
	    if (source.contains(e.getPoint())) return;

	    // Adds the source's location to the event point to get menu bar coordinates. For example,
	    // a release at (5, 40) on a menu placed at (60, 0) becomes (65, 40). The listeners sit
	    // only on the bar's own menus, so the source is always a direct child of the bar.
	    Point mbp = new Point(e.getX()+sourceLocation.x, 
				  e.getY()+sourceLocation.y); 

	    Component c = BasicMenuUtilities.getMenuComponentAt(menuBar, 
							    mbp.x, mbp.y);
	    // Only items inside a popup qualify. An item whose parent is the bar is a top-level menu,
	    // which gets its own events. DragEvents are skipped so the synthetic release sent below
	    // never comes back here and gets redirected again.
	    if ((c != null) && (c instanceof JMenuItem) &&
		!(e instanceof DragEvent)&&
		!(c.getParent() instanceof JMenuBar)) {
		
		JMenuItem mi = (JMenuItem)c;
		
		// Assumes the item's parent is a JPopupMenu whose invoker is a JMenu. Any other pairing
		// fails with ClassCastException.
		JPopupMenu mp = (JPopupMenu)mi.getParent();
		JMenu menu = (JMenu)mp.getInvoker();
		Point tp = BasicMenuUtilities.getTranslatedPoint(menuBar, mbp.x, mbp.y,
								 menuBar, menu);

		// The release goes to the menu that owns the popup, at the bar point passed through
		// getTranslatedPoint with that menu as the target.
		menu.dispatchEvent(new DragEvent(menu, MouseEvent.MOUSE_RELEASED,
						 0, 0, tp.x, tp.y, 0, false));
		return;
	    }
	}

    }
    
    /**
     * Listen for mouse drags over the MenuBar to implement keyboard
     * traversal by mouse.
     */
    protected static class DragListener extends MouseMotionAdapter implements java.io.Serializable 
    {
	private RoseMenuBarUI ui;

        public DragListener(RoseMenuBarUI ui, JMenuBar m) 
	{
            this.ui = ui;
            this.menuBar = m;
        }

        JMenuBar menuBar;

        /**
         * The component the drag last entered, or null. It is used to send paired exit and enter
         * events as the drag crosses components.
         */
        Component lastEntered;
 
        public void mouseDragged(MouseEvent e) 
	{
	    Component source = (Component)e.getSource();
	    Point sourceLocation = source.getLocation();
	    
	    Point mbp = new Point(e.getX()+sourceLocation.x, 
				  e.getY()+sourceLocation.y); 

	    Component c = BasicMenuUtilities.getMenuComponentAt(menuBar, 
							    mbp.x, mbp.y);
	    Point tp = BasicMenuUtilities.getTranslatedPoint(menuBar, mbp.x, mbp.y,
							     menuBar, c);
	    dispatchDragEvent(c, tp);

        }

        void dispatchDragEvent(Component target, Point p) 
	{
	    // A null point becomes (0, 0) so the exit and enter events are still sent.
	    Point tp = (p == null) ? new Point(0,0) : p;

	    // When the drag moves to a different component, or off all of them (target null), the old
	    // one gets an exit and the new one an enter. Otherwise the menu under the cursor is
	    // re-armed.
	    if (lastEntered != target) {
		if (lastEntered != null) {
		    lastEntered.dispatchEvent(new DragEvent(lastEntered, MouseEvent.MOUSE_EXITED,
							    0, 0, tp.x, tp.y, 0, false));		    
		    if (lastEntered instanceof JMenu) {
			JMenu lem = (JMenu)lastEntered;
			// The previous menu stays armed and selected while the drag continues into one of its
			// own menu components.
			if (!(lem.isMenuComponent(target))) {
			    lem.setArmed(false);
			    lem.setSelected(false);
			}
		    }
		}

		lastEntered = target;
		if (target != null)
		    target.dispatchEvent(new DragEvent(target, MouseEvent.MOUSE_ENTERED,
					       0, 0, tp.x, tp.y, 0, false));		    
		
	    }
	    else if ((target != null) && (target instanceof JMenu)){
		JMenu menu = (JMenu)target;
		// Dragging never arms or selects a disabled menu.
		if (menu.isEnabled()) {
		    menu.setArmed(true);
		    menu.setSelected(true);
		}

	    }	    	    	    
	}
    }

    /**
     * When the selection changes, deactivate the previously selected menu.
     */
    protected class MenuSelectionListener implements ChangeListener, java.io.Serializable 
    {
        JMenuBar menuBar;
        /**
         * -1 means no previous selection, and stateChanged then has nothing to deactivate.
         */
        int lastSelected = -1;
	
        public MenuSelectionListener(Component c) 
	{
	    menuBar = (JMenuBar)c;
	}
	
        public void stateChanged(ChangeEvent e) 
	{
            SingleSelectionModel model = menuBar.getSelectionModel();
            int sel = model.getSelectedIndex();
	    
            // Only a change of index acts. The previous menu is disarmed and deselected before the
            // new index, possibly -1, is remembered.
            if (sel != lastSelected) {
                if (lastSelected != -1) {
                    Component c = menuBar.getComponentAtIndex(lastSelected);
                    // The component at the old index may be null or not a JMenu after the bar's
                    // children change; such a component is skipped.
                    if ((c != null) && (c instanceof JMenu)){
                        JMenu menu = (JMenu)c;
			menu.setArmed(false);
			menu.setSelected(false);
                    }
                }
                lastSelected = sel;
            }
        }    
    }

    protected static Border defaultBorder = new RoseButtonBezelBorder(); 

    JMenuBar menuBar;
    protected DragListener         dragListener;
    protected ContainerListener    containerListener;
    protected ContaineeListener    containeeListener;
    protected MenuSelectionListener selectionListener;

    /**
     * Factory method to create a RoseMenuBarUI for the given {@link JComponent}, which
     * is assumed to be a {@link JMenuBar}.
     * @args x The {@link JMenuBar} to create the UI for.
     * @return A RoseMenuBarUI object.
     */
    public static ComponentUI createUI(JComponent x) 
    {
        return new RoseMenuBarUI();
    }

    /**
     * Installs this UI delegate on the given <code>JMenuBar</code>. Installs
     * listeners and defaults.
     * @args c The JMenuBar component.
     */
    public void installUI(JComponent c) 
    {
        menuBar = (JMenuBar)c;
        menuBar.setLayout(new BoxLayout(menuBar, BoxLayout.X_AXIS));

	// Menus added later are registered through this listener. Menus already on the bar are
	// registered by the loop below.
	containerListener = createContainerListener(menuBar);
	menuBar.addContainerListener(containerListener);

	// The drag and containee listeners must exist before the loop below, because registerMenu
	// attaches these same instances to each menu.
	dragListener = createDragListener(menuBar);

	containeeListener = createContaineeListener(menuBar);

        for (int i = 0; i<menuBar.getMenuCount(); i++) 
	{
            registerMenu(menuBar.getMenu(i));
        }

	selectionListener = createMenuSelectionListener(menuBar);

	SingleSelectionModel model = menuBar.getSelectionModel();
	// A bar without a selection model gets no selection listener, so old menus are not deactivated
	// on selection changes.
	if (model != null) {
	    model.addChangeListener(selectionListener);
	}

        // The shared border is set only when none is present. uninstallUI removes it only if it is
        // still that same instance, so a border set by the application is kept.
        if (c.getBorder() == null)
	{
            c.setBorder(defaultBorder);
        }
    }

    /**
     * Unisntalls this UI from the given <code>JComponent</code>. Removes any defaults
     * and listeners.
     * @args c The JComponent to uninstall from.
     */
    public void uninstallUI(JComponent c) 
    {
	// Works on the bar saved by installUI, not on the argument c.
	menuBar.removeContainerListener(containerListener);

        for (int i = 0; i<menuBar.getMenuCount(); i++) 
	{
            unregisterMenu(menuBar.getMenu(i));
        }

	SingleSelectionModel model = menuBar.getSelectionModel();
	if (model != null) {
	    model.removeChangeListener(selectionListener);
	}

        if (c.getBorder() == defaultBorder)
	{
            c.setBorder(null);
        }
    }
    /**
     * Paints the specified component.
     * @param g  The graphics object
     * @param c  The JComponent
    */
    public void paint(Graphics g, JComponent c) {}

    /**
     * Gets the preferred size of the specified component.
     * @args c The JComponent
     * @return  null; no size is provided by this UI.
     */
    public Dimension getPreferredSize(JComponent c) 
    {
        return null;
    }

    /**
     * Gets the minimum size of the specified component.
     * @args c The JComponent
     * @return  null; no size is provided by this UI.
     */
    public Dimension getMinimumSize(JComponent c) 
    {
        return null;
    }

    /**
     * Gets the maximum size of the specified component.
     * @args c The JComponent
     * @return  null; no size is provided by this UI.
     */
    public Dimension getMaximumSize(JComponent c) 
    {
        return null;
    }

    /**
     * Provides a good guess at a margin.
     */
    public Insets getDefaultMargin(JMenuBar t) 
    {
        return new Insets(2, 2, 2, 2);
    }

    /** 
     * This method is called as menus are added to the menubar - register the menu with any listeners.
     * @param menu The menu to be registered.
     */
    public void registerMenu(JMenu menu) 
    {
	menu.addMouseMotionListener(dragListener);
	// One ContaineeListener instance serves as both menu listener and mouse listener.
	// unregisterMenu removes the same instances, so these fields must not be replaced while menus
	// are registered.
	menu.addMenuListener(containeeListener);
	menu.addMouseListener(containeeListener);
    }

    /**
     * This method removes menus from the menubar - unregister the menu.
     * @args menu The menu to have listeners unregistered.
     */
    public void unregisterMenu(JMenu menu) 
    {
	menu.removeMouseMotionListener(dragListener);
	menu.removeMenuListener(containeeListener);
	menu.removeMouseListener(containeeListener);
    }

    protected ContainerListener createContainerListener(JMenuBar m) 
    {
        return new ContainerListener(this, m);
    }
    
    protected DragListener createDragListener(JMenuBar m) 
    {
        return new DragListener(this, m);
    }

    protected ContaineeListener createContaineeListener(JMenuBar m) 
    {
        return new ContaineeListener(this, m);
    }

    protected MenuSelectionListener createMenuSelectionListener(JMenuBar m) 
    {
        return new MenuSelectionListener(m);
    }

}
