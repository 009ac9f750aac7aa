package com.sun.java.swing.rose;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.Border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * The bezel round a Rose control. It is drawn pressed while the control is a button whose model
 * is selected, or pressed and armed.
 */
public class RoseButtonBezelBorder implements Border, java.io.Serializable
{
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        boolean pressed = false;
        if (c instanceof AbstractButton)
        {
            ButtonModel model = ((AbstractButton)c).getModel();
            // A selected toggle button stays drawn in. A press only shows in while the pointer is
            // still over the button, which keeps it armed.
            pressed = model.isSelected() || (model.isPressed() && model.isArmed());
        }
        RoseGraphicsUtils.drawButtonBezel(g, x, y, width, height, pressed);
    }

    public Insets getBorderInsets(Component c)
    {
        // One pixel on each side, matching the one-pixel bezel.
        return new Insets(1, 1, 1, 1);
    }

    public boolean isBorderOpaque()
    {
        return true;
    }
}
