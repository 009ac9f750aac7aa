/*
 * Paints and sizes Rose-styled toggle buttons, and createUI hands the same lazily created instance
 * to every button. installUI sets the control font, attaches a per-button listener and fills in
 * the default border and margin only where the button has none. paint lays out icon and text with
 * SwingUtilities.layoutCompoundLabel, clears the whole background to the control color, then draws
 * the icon picked from the model state and the text in the foreground or disabled color.
 * getPreferredSize runs the same layout on an unbounded area and adds the border insets, and the
 * minimum and maximum sizes are the same as the preferred size.
 */
package com.sun.java.swing.rose;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import com.sun.java.swing.basic.BasicMarginBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.ToggleButtonUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

public class RoseToggleButtonUI extends ToggleButtonUI implements Serializable
{
  protected static final Insets defaultMargin = new Insets(2, 4, 2, 4);
  protected static final Insets zeroInsets = new Insets(0, 0, 0, 0);
  /**
   * uninstallUI compares borders by identity against this one instance, so it removes only this
   * default and keeps any other border.
   */
  protected static final Border defaultBorder = new CompoundBorder(new RoseButtonBezelBorder(), BasicMarginBorder.getMarginBorder());

  protected RoseButtonListener listener;

  protected static final int textIconGap = 4;

  protected static ToggleButtonUI toggleButtonUI;

  /**
   * One UI instance is shared by every toggle button that asks for it, so each button keeps its
   * own listener in a client property.
   */
  public static ComponentUI createUI(JComponent b)
  {
    if(toggleButtonUI == null) {
      toggleButtonUI = new RoseToggleButtonUI();
    }
    return toggleButtonUI;
  }


  public void installUI(JComponent c)
  {
    c.setFont(RoseGraphicsUtils.controlFont);
    // The listener field holds only the most recently installed button's listener, so uninstallUI
    // takes each button's own from its client property.
    listener = new RoseButtonListener(c);
    c.putClientProperty(RoseButtonListener.class, listener);
    c.addMouseListener(listener);
    c.addMouseMotionListener(listener);
    c.addKeyListener(listener);
    // A border set before install is kept, and only a button with no border gets the shared
    // default.
    if(c.getBorder() == null) {
      c.setBorder(defaultBorder);
    }
    if(((AbstractButton)c).getMargin() == null) {
      ((AbstractButton)c).setMargin(getDefaultMargin((AbstractButton)c));
    }
  }


  public void uninstallUI(JComponent c)
  {
    RoseButtonListener listener = (RoseButtonListener)c.getClientProperty(RoseButtonListener.class);
    c.removeMouseListener(listener);
    c.removeMouseMotionListener(listener);
    c.removeKeyListener(listener);
    // Identity check: a border that replaced the default after install stays on the button.
    if(c.getBorder() == defaultBorder) {
      c.setBorder(null);
    }
  }


  public void paint(Graphics g, JComponent c)
  {
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();

    Dimension size = b.getSize();

    g.setFont(c.getFont());
    FontMetrics fm = g.getFontMetrics();

    Rectangle viewRect = new Rectangle(size);
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();

    // The layout uses the full button bounds as its view. It fills iconRect and textRect and
    // returns the text to draw, which may be shortened to fit.
    String text = SwingUtilities.layoutCompoundLabel(fm, b.getText(), b.getIcon(),
	  b.getVerticalAlignment(), b.getHorizontalAlignment(),
	  b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
	  viewRect, iconRect, textRect, textIconGap);

    // The whole button is filled before the icon and text are drawn, so nothing from an earlier
    // paint shows through.
    g.setColor(RoseGraphicsUtils.control);
    g.fillRect(0, 0, size.width, size.height);


    // Paint the icon
    if (b.getIcon() != null) {
      Icon i;
      // A disabled button uses its disabled icon. The pressed icon is used only while the model is
      // both pressed and armed, and it falls back to the normal icon. If the chosen icon is null,
      // nothing is drawn.
      if (!model.isEnabled()) {
	i = b.getDisabledIcon();
      } else if (model.isPressed() && model.isArmed()) {
	i = b.getPressedIcon();
	if(i == null) { // Use default icon
	  i = b.getIcon();
	}
      } else {
	i = b.getIcon();
      }
      if (i != null)
        i.paintIcon(c, g, iconRect.x, iconRect.y);
    }

    // Paint the Text
    if (text != null && !text.equals("")) {
      if (model.isEnabled()) {
	/* paint the text normally */
	g.setColor(b.getForeground());
      }
      else {
	/* paint the text disabled ***/
	g.setColor(RoseGraphicsUtils.controlDisabled);
      }
      // drawString takes a baseline, so the ascent is added to the top of textRect.
      g.drawString(text, textRect.x, textRect.y + fm.getAscent());
    }

  }


  public Dimension getMinimumSize(JComponent c)
  {
    return getPreferredSize(c);
  }

  public Dimension getPreferredSize(JComponent c)
  {
    // A null result means this UI gives no size for a button that holds child components.
    if(c.getComponentCount() > 0)
      return null;

    AbstractButton b = (AbstractButton) c;

    Icon icon = b.getIcon();
    String text = b.getText();

    Font  font = b.getFont();
    FontMetrics fm = b.getToolkit().getFontMetrics(font);

    Rectangle iconR = new Rectangle();
    Rectangle textR = new Rectangle();
    // A Short.MAX_VALUE view means the layout never clips, so the rectangles keep their natural
    // sizes.
    Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

    SwingUtilities.layoutCompoundLabel(fm, text, icon, b.getVerticalAlignment(),
				       b.getHorizontalAlignment(),
				       b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
				       viewR, iconR, textR, textIconGap);

    // The union covers the icon, the text and the gap between them: for example, a 16-wide icon at
    // x 0 and 40-wide text at x 20 give width 60.
    Rectangle r = iconR.union(textR);
    Insets insets = getInsets(c);

    r.width = r.width + insets.left + insets.right;
    r.height += insets.top + insets.bottom;

    // Make sure the width/height are odd
    if (r.width % 2 == 0)
      r.width++;
    if (r.height % 2 == 0)
      r.height++;
    return r.getSize();
  }

  public Dimension getMaximumSize(JComponent c)
  {
    return getPreferredSize(c);
  }


  /**
   * The same shared Insets object is returned for every button.
   */
  public Insets getDefaultMargin(AbstractButton b)
  {
    return defaultMargin;
  }


  public Insets getInsets(JComponent c)
  {
    Border border = c.getBorder();
    // With no border the insets are zero, and the size is just the icon-and-text union.
    return (border != null) ? border.getBorderInsets(c) : new Insets(0,0,0,0);
  }


}
