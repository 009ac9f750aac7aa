package com.sun.java.swing.rose;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicArrowButton;
import com.sun.java.swing.basic.BasicScrollBarUI;
import javax.swing.plaf.ComponentUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * RoseScrollBar UI implementation.
 * 
 */
public class RoseScrollBarUI extends BasicScrollBarUI
{
  /**
   * Instantiate a scrollbar.
   * @return the ui delegate for the component UI
   */
  public static ComponentUI createUI(JComponent c)
  {
    // The cast fails with ClassCastException if the component is not a JScrollBar.
    return new RoseScrollBarUI((JScrollBar)c);
  }

  /**
   * Creates a scrollbar UI.
   */
  public RoseScrollBarUI(JScrollBar bar)
  {
    super(bar);
  }

  /**
   * Draw the button that's used to move the viewport.
   */
  public void paintKnob(Graphics g, JComponent c, Rectangle thumbRect)
  {
    int w = thumbRect.width;
    int h = thumbRect.height;
    Color orig = g.getColor();
    // The origin moves to the thumb's corner, so the drawing below uses thumb-relative
    // coordinates. The end of the method undoes it and restores the color, because the
    // Graphics is shared with the rest of the paint.
    g.translate(thumbRect.x, thumbRect.y);
    g.setColor(Color.lightGray);
    // The fill is inset by 1 pixel on each side, so the bezel drawn next covers the outer edge. A
    // disabled knob gets only this fill.
    g.fillRect(1,1,w-2,h-2);
    if (scrollbar.isEnabled()) 
    {
      RoseGraphicsUtils.drawRaisedScrollButtonBezel(g,0,0,w,h);
      // The icon is drawn only if the thumb is at least as large as the icon in both directions.
      // It is centered, so a 20-pixel-wide thumb with an 8-pixel icon puts the icon at x=6.
      if ( (knobIcon != null) && 
	   (h >= knobIcon.getIconHeight()) && (w >= knobIcon.getIconWidth()) ) 
      {
	knobIcon.paintIcon(c, g, (w-knobIcon.getIconWidth())/2,
			    (h-knobIcon.getIconHeight())/2);
      }
    }
    g.translate(-thumbRect.x, -thumbRect.y);
    g.setColor(orig);
  }  

  /**
   * Creates a scrollbar button for decreasing the value.
   */
  protected JButton createDecreaseButton(int orientation)
  {
    // Both buttons use the same class. The orientation value picks the arrow icons in
    // RoseArrowButton.
    return new RoseArrowButton(orientation);
  }

  /**
   * Creates a scrollbar button for increasing the value.
   */
  protected JButton createIncreaseButton(int orientation)
  {
    return new RoseArrowButton(orientation);
  }

  /** 
   * Sets the knob's bounds and repaints the whole scroll tray.
   * @param x the value of the x co-ordinate of the knob's rect.
   * @param y the value of the y co-ordinate of the knob's rect.
   * @param width the width of the knob's rect.
   * @param height the height of the knob's rect.
   */
  public void setThumbRectBounds(int x, int y, int width, int height)
  {
    // The repaint region is read before thumbRect changes, so it covers the area scrollTrayRect()
    // reported for the old thumb position, not the thumb's new rectangle.
    Rectangle oldRect = scrollTrayRect();
    thumbRect.setBounds(x, y, width, height);  
    scrollbar.repaint(oldRect.x,oldRect.y,oldRect.width,oldRect.height);

  }

  public void paintTray(Graphics g,JComponent aScrollBar,Rectangle areaRect)
  {
    int leftX = scrollTrayRect().x;
    int topY = scrollTrayRect().y;
    int rightX = scrollTrayRect().x+scrollTrayRect().width;
    int bottomY = scrollTrayRect().y+scrollTrayRect().height;
    int midLeftX = areaRect.x;
    int midTopY = areaRect.y;
    int midRightX = areaRect.x + areaRect.width;
    int midBottomY = areaRect.y + areaRect.height;

    // A disabled scrollbar is painted with flat fills and lines and returns early, so the tray
    // images are used only when it is enabled.
    if (!scrollbar.isEnabled())
    {
      if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) 
      {
	g.setColor(Color.lightGray);
        g.fillRect(leftX+1, topY+1, midLeftX - 3,
                   bottomY - 3);
        g.fillRect(midRightX+1, topY+1, rightX - midRightX - 2,
                   bottomY - 3);
        g.fillRect(areaRect.x+1, areaRect.y+1,
                   areaRect.width-2, areaRect.height-2); 
	g.setColor(RoseGraphicsUtils.gray153);
	g.drawLine(leftX, bottomY-1, rightX-1, bottomY-1);
	g.drawLine(rightX-1, topY, rightX-1, bottomY-2);
	g.drawLine(midLeftX-1, topY, midLeftX-1, bottomY-2);
	g.drawLine(midRightX-1, topY, midRightX-1, bottomY-2);
	g.setColor(RoseGraphicsUtils.gray231);
	g.drawLine(leftX, topY, leftX, bottomY-2);
	g.drawLine(leftX+1, topY, midLeftX-2, topY);
	g.drawLine(midLeftX, topY, midLeftX, bottomY-2);
	g.drawLine(midLeftX+1, topY, midRightX-2, topY);
	g.drawLine(midRightX, topY, midRightX, bottomY-2);
	g.drawLine(midRightX+1, topY, rightX-2, topY);
      }
      else
      {
	g.setColor(Color.lightGray);
        g.fillRect(leftX+1, topY+1, rightX - 3, 
			midTopY - 3);
        g.fillRect(leftX+1, midBottomY+1, rightX - 3, 
			bottomY - midBottomY - 2);
        g.fillRect(areaRect.x+1, areaRect.y+1, areaRect.width-2, 
			areaRect.height-2);
	g.setColor(RoseGraphicsUtils.gray153);
	g.drawLine(rightX-1, topY, rightX-1, bottomY-1);
	g.drawLine(leftX, bottomY-1, rightX-2, bottomY-1);
	g.drawLine(leftX, midTopY-1, rightX-2, midTopY-1);
	g.drawLine(leftX, midBottomY-1, rightX-2, midBottomY-1);
	g.setColor(RoseGraphicsUtils.gray231);
	g.drawLine(leftX, topY, rightX-2, topY);
	g.drawLine(leftX, topY+1, leftX, midTopY-2);
	g.drawLine(leftX, midTopY, rightX-2, midTopY);
	g.drawLine(leftX, midTopY+1, leftX, midBottomY-2);
	g.drawLine(leftX, midBottomY, rightX-2, midBottomY);
	g.drawLine(leftX, midBottomY+1, leftX, bottomY-2);
      }
      return;
    }

    // Get the drawing bounds for the tray
    // Enabled Case - Remap the coordinates since we fill the tray
    // in the interior availble between the scroll buttons

    leftX = areaRect.x;
    rightX = areaRect.x + areaRect.width;
    topY = areaRect.y;
    bottomY = areaRect.y + areaRect.height;

    if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) 
    {
      int tw = thumbRect.width;
      // tray rect's x value is up to but not include thumb's x
      midLeftX = thumbRect.x - 1;
      // tray rect's x+width value is up to but not including thumb's x+width
      midRightX = thumbRect.x + tw;  
      // if between left button and thumb, draw horizontal tray
      if (thumbRect.x-leftX>0)
      {
	g.setColor(RoseGraphicsUtils.gray153);
	g.drawLine(leftX, topY, midLeftX, topY);
	g.drawLine(leftX, topY+1, leftX, bottomY-1);

	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayTopImage, g, leftX+1, topY+1, (midLeftX-leftX), 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayBottomImage, g, leftX+1, bottomY-1, 
			(midLeftX-leftX), 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayLeftImage, g, leftX+1, topY+1,
			1, bottomY-2);

	g.setColor(Color.lightGray);
	g.fillRect(leftX+2, topY+2, (midLeftX-leftX-1), (bottomY-topY-3));
      }

      // if between thumb and right button then draw horizontal tray
      if (midRightX < rightX) 
      {
	g.setColor(RoseGraphicsUtils.gray153);
	g.drawLine(midRightX, topY, rightX-2, topY);
	g.drawLine(rightX-1, topY, rightX-1, bottomY-1);

	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayTopImage, g, midRightX, topY+1, 
			(rightX-midRightX-1), 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayBottomImage, g, midRightX,
			bottomY-1, (rightX-midRightX-1), 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayRightImage, g, rightX-2, topY+1,
			1, bottomY-2);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayLeftImage, g, midRightX, topY+2,
			1, bottomY-2);

        g.setColor(Color.lightGray);
	g.fillRect(midRightX+1, topY+2, (rightX-midRightX-3), (bottomY-3));
      }
    } 
    else 
    {
      int th = thumbRect.height;
      // tray rect's y value is up to but not include thumb's y
      midTopY = thumbRect.y - 1;
      // tray rect's y+height value is up to but not including thumb's y+height
      midBottomY = thumbRect.y + th;  
      // if between top button and thumb, draw vertical tray
      if (thumbRect.y-topY>0)
      {
	g.setColor(RoseGraphicsUtils.gray153);
	g.drawLine(leftX, topY+1, leftX, midTopY);
	g.drawLine(leftX, topY, rightX-1, topY);

	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayTopImage, g, leftX+1, topY+1, rightX-2, 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayLeftImage, g, leftX+1, topY+1,
			1, midTopY-topY);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayRightImage, g, rightX-1, topY+1,
			1, midTopY-topY);

	g.setColor(Color.lightGray);
	g.fillRect(leftX+2, topY+2, rightX-leftX-3, (midTopY-topY-1));
      }

      // if between thumb and bottom, draw vertical tray
      if (midBottomY < bottomY) 
      {
	g.setColor(RoseGraphicsUtils.gray153);
	g.drawLine(leftX, midBottomY, leftX, bottomY-2);
	g.drawLine(leftX, bottomY-1, rightX-1, bottomY-1);

	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayTopImage, g, leftX+1, midBottomY, 
			rightX-leftX-2, 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayBottomImage, g, leftX+1, bottomY-2,
			rightX-leftX-1, 1);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayLeftImage, g, leftX+1, 
                        	midBottomY, 1, bottomY-midBottomY-2);
	RoseGraphicsUtils.drawTiledIcon(scrollbar, trayRightImage, g, rightX-1, midBottomY,
			1, bottomY-midBottomY-2);

        g.setColor(Color.lightGray);
	g.fillRect(leftX+2, midBottomY+1, 
                       rightX-leftX-3, bottomY-midBottomY-3);
      }
    }
  }

  protected Dimension getMinimumThumbSize() 
  {
    // The minimum is the same for both orientations. It keeps the thumb 16 by 16 or larger.
    return new Dimension(16, 16);
  }

  static Icon knobIcon,trayTopImage,trayBottomImage,trayLeftImage,trayRightImage;
  static 
  {
    // The relative "icons/..." names resolve against this class's package through
    // Class.getResource.
    knobIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollKnobH.gif"));
    trayTopImage = new ImageIcon(RoseScrollBarUI.class.getResource("icons/TrayTop.gif"));
    trayBottomImage = new ImageIcon(RoseScrollBarUI.class.getResource("icons/TrayBottom.gif"));
    trayLeftImage = new ImageIcon(RoseScrollBarUI.class.getResource("icons/TrayLeft.gif"));
    trayRightImage = new ImageIcon(RoseScrollBarUI.class.getResource("icons/TrayRight.gif"));
  }

  /**
   * Simple encapsulation of JButtons for the ScrollBar.
   */
  static class RoseArrowButton extends BasicArrowButton
  {
    private Icon upIcon, downIcon;
    static Icon scrollUpIcon, scrollUpActiveIcon;
    static Icon scrollDownIcon, scrollDownActiveIcon;
    static Icon scrollLeftIcon, scrollLeftActiveIcon;
    static Icon scrollRightIcon, scrollRightActiveIcon;
    static 
    {
      scrollUpIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollUpArrow.gif"));
      scrollUpActiveIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollUpArrowActive.gif"));
      scrollDownIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollDownArrow.gif"));
      scrollDownActiveIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollDownArrowActive.gif"));
      scrollLeftIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollLeftArrow.gif"));
      scrollLeftActiveIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollLeftArrowActive.gif"));
      scrollRightIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollRightArrow.gif"));
      scrollRightActiveIcon = new ImageIcon(RoseScrollBarUI.class.getResource("icons/ScrollRightArrowActive.gif"));
    }
    public RoseArrowButton(int direction)
    {
      super(direction);
      // Only directions 0 to 3 set the icons. Any other value leaves upIcon and downIcon null, and
      // paint dereferences them.
      switch (direction) 
      {
        case 0: // up
	  upIcon = scrollUpIcon; 
	  downIcon = scrollUpActiveIcon; 
	  break;
        case 1: // down
	  upIcon = scrollDownIcon; 
	  downIcon = scrollDownActiveIcon; 
	break;
        case 2: // right
	  upIcon = scrollRightIcon; 
	  downIcon = scrollRightActiveIcon; 
	  break;
        case 3: // left
	  upIcon = scrollLeftIcon; 
	  downIcon = scrollLeftActiveIcon; 
	  break;
      }
    }

    public void paint(Graphics g)
    {
      // The whole button is filled first, so the bezel and the icon are drawn over an opaque
      // background.
      g.setColor(Color.lightGray);
      g.fillRect(0,0,getWidth(),getHeight());
      // Disabled
      if (!isEnabled())
      {
        RoseGraphicsUtils.drawRaisedScrollButtonBezel(g,0,0,getWidth(),getHeight());
	paintDisabledArrow(g,direction);
	return;
      }

      if (getModel().isPressed()) 
      {	
	RoseGraphicsUtils.drawLoweredScrollButtonBezel(g,0,0,getWidth(),getHeight());
        // The pressed icon is shifted one pixel right and down to look pushed in. A 16-pixel
        // button with an 8-pixel icon puts it at x=5 instead of 4.
        downIcon.paintIcon(this, g, (getWidth()-downIcon.getIconWidth())/2+1,
                            (getHeight()-downIcon.getIconHeight())/2+1);
      } 
      else 
      {
        RoseGraphicsUtils.drawRaisedScrollButtonBezel(g,0,0,getWidth(),getHeight());
        upIcon.paintIcon(this, g, (getWidth()-upIcon.getIconWidth())/2,
                          (getHeight()-upIcon.getIconHeight())/2);
      }
    }

    /**
     * The triangle is drawn at fixed offsets from the button's origin and is not scaled to the
     * button size. Each of its five rows differs from the next by 2 pixels.
     */
    public void paintDisabledArrow(Graphics g,int direction)
    {
      int x,y;
      x = y = 0;
      g.setColor(RoseGraphicsUtils.gray153);
      switch (direction) 
      {
        case 0: // up
          g.drawLine(x+7,y+5,x+8,y+5);
          g.drawLine(x+6,y+6,x+9,y+6);
          g.drawLine(x+5,y+7,x+10,y+7);
          g.drawLine(x+4,y+8,x+11,y+8);
          g.drawLine(x+3,y+9,x+12,y+9);
	  break;
        case 1: // down
	  // Moving the origin down 6 pixels puts the down arrow's wide row at y=6. Its tip is at y=10,
	  // the row where the up arrow is widest (9) plus one.
	  y = 6;
          g.drawLine(x+3,y+0,x+12,y+0);
          g.drawLine(x+4,y+1,x+11,y+1);
          g.drawLine(x+5,y+2,x+10,y+2);
          g.drawLine(x+6,y+3,x+9,y+3);
          g.drawLine(x+7,y+4,x+8,y+4);
	  break;
        case 2: // right
	  // Moving the origin right 6 pixels mirrors the left arrow, whose columns run from x=5 to
	  // x=9.
	  x = 6;
          g.drawLine(x+0,y+3,x+0,y+12);
          g.drawLine(x+1,y+4,x+1,y+11);
          g.drawLine(x+2,y+5,x+2,y+10);
          g.drawLine(x+3,y+6,x+3,y+9);
          g.drawLine(x+4,y+7,x+4,y+8);
	  break;
        case 3: // left
          g.drawLine(x+5,y+7,x+5,y+8);
          g.drawLine(x+6,y+6,x+6,y+9);
          g.drawLine(x+7,y+5,x+7,y+10);
          g.drawLine(x+8,y+4,x+8,y+11);
          g.drawLine(x+9,y+3,x+9,y+12);
	  break;
      }
    }
  }
}
