package com.sun.java.swing.rose;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import com.sun.java.swing.basic.BasicMarginBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.MenuItemUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Rose menu item ui.
 */
public class RoseMenuItemUI extends MenuItemUI implements java.io.Serializable 
{

    /**
     * Listener for mouse events.  
     * Used to arm menu items when the mouse cursor
     * rolls over them.
     */
    protected static class MenuItemListener extends MouseAdapter implements java.io.Serializable 
    {
	private RoseMenuItemUI ui;

        public MenuItemListener(RoseMenuItemUI ui, Component c) 
	{
            this.ui = ui;
            this.menuItem = (JMenuItem)c;
        }
	
        JMenuItem menuItem;

        public void mouseEntered(MouseEvent e) 
	{
            menuItem.setArmed(true);
        }

        public void mouseExited(MouseEvent e) 
	{
            menuItem.setArmed(false);
        }
	
    }
    
    protected class MenuItemChangeListener implements ChangeListener, java.io.Serializable 
    {
        JMenuItem menuItem;

        public MenuItemChangeListener(Component c) 
	{
            this.menuItem = (JMenuItem)c;
        }
        
        public void stateChanged(ChangeEvent e) 
	{
            // The border is painted only while the item is armed, so the bezel shows only under
            // the cursor.
            ButtonModel model = menuItem.getModel();
            menuItem.setBorderPainted(model.isArmed());
	}
    }

    /**
     * One border instance shared by every item: the bezel outside, the margin border inside.
     */
    protected static Border defaultBorder = new CompoundBorder( new RoseButtonBezelBorder(), 
								BasicMarginBorder.getMarginBorder());

    /**
     * Pixel gap between icon and text.
     */
    protected final static int defaultTextIconGap = 4;

    protected MenuItemListener listener;
    protected RoseButtonListener buttonListener;
    protected MenuItemChangeListener changeListener;

    /**
     * Factory method to create a RoseMenuItemUI.
     * @args b The menuItem to create the UI for.
     */
    public static ComponentUI createUI(JComponent b) 
    {
        return new RoseMenuItemUI();
    }
    
    /**
     * Installs the default settings for the menu items into
     * <code>c</code>. Installs listeners too.
     */
    public void installUI(JComponent c) 
    {   
        JMenuItem m = (JMenuItem)c;

	c.setFont(RoseGraphicsUtils.controlFont);
	
        listener = createMenuItemListener(c);
        c.addMouseListener(listener);

        buttonListener = createButtonListener(c);
        c.addMouseListener(buttonListener);
	c.addMouseMotionListener(buttonListener);

        changeListener = createMenuItemChangeListener(m);
        m.addChangeListener(changeListener);

        if (c.getBorder() == null)
	{
            c.setBorder(defaultBorder);
        }
        if (m.getMargin() == null)
	{
            m.setMargin(getDefaultMargin(m));
        }
    }

    /**
     * Unistalls listeners and other UI default settings from <code>c</code>.
     * @args c The JComponent
     */
    public void uninstallUI(JComponent c) 
    {
        JMenuItem m = (JMenuItem)c;
        c.removeMouseListener(listener);
        c.removeMouseListener(buttonListener);
	c.removeMouseMotionListener(buttonListener);

        m.removeChangeListener(changeListener);
        c.resetKeyboardActions();
	
        if (c.getBorder() == defaultBorder)
	{
            c.setBorder(null);
        }
    }

    /**
     * Creates a listener for mouse events.
     * @args c The JComponent
     * @return  The MenuItemListener
     */
    protected MenuItemListener createMenuItemListener(JComponent c) 
    {
        return new MenuItemListener(this, c);
    }

     /**
     * Creates a change listener for button property changes.
     * @args m The menuItem
     * @return  The ChangeListener
     */
    protected MenuItemChangeListener createMenuItemChangeListener(JMenuItem m) 
    {
        return new MenuItemChangeListener(m);
    }

    /**
     * Creates a listener for button state changes.
     * @args c The JComponent
     * @return  The ButtonListener
     */
    protected RoseButtonListener createButtonListener(JComponent c) 
    {
        return new RoseButtonListener(c);
    } 

    //
    // Normal menu item rendering
    //

    /**
     * Gets the minimum size of the specified component.
     * @param c The JComponent
     * @return  The minimum-size, which is equal to the preferred size.
     */
    public Dimension getMinimumSize(JComponent c) 
    {
	// Minimum and maximum both equal the preferred size, so a layout that honours them keeps the
	// item at one fixed size.
	return getPreferredSize(c);
    }

    /**
     * Gets the preferred size of the specified component.
     * @param c The JComponent
     * @return  The preferred size.
     */
    public Dimension getPreferredSize(JComponent c) 
    {
	AbstractButton b = (AbstractButton)c;
	
	Icon    icon = b.getIcon();
	String  text = b.getText();
	
	Font font = b.getFont();
	// No Graphics exists here, so metrics come from the toolkit for the component's font. paint
	// gets its metrics from g after setting the same font.
	FontMetrics fm = b.getToolkit().getFontMetrics(font);
	
	Rectangle iconR = new Rectangle();
	Rectangle textR = new Rectangle();
	// The view rectangle is made effectively unbounded so the layout reports the natural size
	// without clipping.
	Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

	SwingUtilities.layoutCompoundLabel(fm, text, icon, b.getVerticalAlignment(),
					   b.getHorizontalAlignment(),
					   b.getVerticalTextPosition(),
					   b.getHorizontalTextPosition(), 
					   viewR, iconR, textR, 
					   (text == null ? 0 : defaultTextIconGap));
	Rectangle r = iconR.union(textR);

	Insets insets = b.getInsets();
	r.width += insets.left + insets.right;
	r.height += insets.top + insets.bottom;

	// Width and height are rounded up to odd numbers. For example, content of 36x14 with 2-pixel
	// insets on every side gives 40x18, which becomes 41x19.
	if (r.width%2 == 0) r.width++;
	if (r.height%2 == 0) r.height++;

	return r.getSize();
    }

    /**
     * Gets the maximum size of the specified component.
     * @param c The JComponent
     * @return  The maximum-size, which is equal to the preferred size.
     */
    public Dimension getMaximumSize(JComponent c) 
    {
	return getPreferredSize(c);     
    }

    /**
     * Paints the specified component.
     * @param g  The graphics reference
     * @param c  The JComponent
     */
    public void paint(Graphics g, JComponent c) 
    {
	AbstractButton b = (AbstractButton) c;
	ButtonModel model = b.getModel();
	Dimension size = b.getSize();
	
	g.setFont( c.getFont() );
	FontMetrics fm = g.getFontMetrics();
	
	int shift_offset = 0;

	Rectangle viewRect = new Rectangle(size);
	
	Rectangle iconRect = new Rectangle();
	Rectangle textRect = new Rectangle();
                                                                               
	// layout the text and icon
	String text = SwingUtilities.layoutCompoundLabel(fm, b.getText(), b.getIcon(), 
							 b.getVerticalAlignment(), b.getHorizontalAlignment(),
							 b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
							 viewRect, iconRect, textRect, defaultTextIconGap);

	// shift the contents while the item is pressed
	if (model.isArmed() && model.isPressed()) 
	{
	    // While armed and pressed, the contents shift one pixel right and down.
	    shift_offset = 1;
	}

        // Paint the background
	g.setColor(RoseGraphicsUtils.control);
	// The whole item is filled with the control colour before the icon and text are drawn over it.
	g.fillRect(0, 0, size.width, size.height);
        
	// Paint the icon
	if (b.getIcon() != null) 
	{
	    Icon i;	    
	    if(!model.isEnabled()) 
	    {
		i = b.getDisabledIcon();
	    } 
	    else 
		if (model.isSelected() || model.isArmed()) 
		{
		    i = b.getPressedIcon();
		    if (i == null) 
		    {
			// No pressed icon, use the default one
			i = b.getIcon();
		    } 
		    else 
		    {
			// When a pressed icon is supplied, the shift is dropped; only the default icon is
			// drawn shifted.
			shift_offset = 0;
		    }
		} 
		else 
		{
		    i = b.getIcon();
		}
	    
	    // The offset applies only when selected or armed, and it is nonzero only if the item is
	    // also pressed. getDisabledIcon may return null, so a disabled item with no disabled
	    // icon paints no icon.
	    if (i != null && (model.isSelected() || model.isArmed()))
		i.paintIcon(c, g, iconRect.x+shift_offset, iconRect.y+shift_offset);
	    else if (i != null)
		i.paintIcon(c, g, iconRect.x, iconRect.y);
	}

        // Draw the Text
	if(text != null && !text.equals("")) 
	{
	    if (!model.isEnabled()) 
	    {
		g.setColor(RoseGraphicsUtils.controlDisabled);
		// drawString takes the baseline, so the ascent is added to the top of the text rectangle.
		// For example, y = 3 with ascent 11 draws at baseline 14. Disabled text is never shifted.
		g.drawString(text, textRect.x, textRect.y + fm.getAscent());
	    } 
	    else 
	    {
		g.setColor( b.getForeground() );
		g.drawString(text, textRect.x+shift_offset, (textRect.y + fm.getAscent() + shift_offset));
	    }
	}	
    }

    public Insets getDefaultMargin(AbstractButton c) 
    {
	return new Insets(2,2,2,2);
    }
}
