package com.sun.java.swing.rose;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Drives a button's model from the mouse and the space key. A press on an enabled button arms and
 * presses it; the release unpresses it, which fires the action (and toggles a toggle button)
 * while it is still armed, and disarms it. Leaving the button disarms it and entering it while
 * pressed arms it again.
 */
public class RoseButtonListener implements MouseListener, MouseMotionListener, KeyListener,
                                           java.io.Serializable
{
    protected AbstractButton button;

    public RoseButtonListener(JComponent c)
    {
        // Throws ClassCastException unless c is an AbstractButton.
        button = (AbstractButton)c;
    }

    public void mousePressed(MouseEvent e)
    {
        // A click gives a button the focus, so that the space key reaches it. Menus and menu
        // items leave the focus where it is.
        if (!(button instanceof JMenuItem))
        {
            button.requestFocus();
        }
        press();
    }

    public void mouseReleased(MouseEvent e)
    {
        release();
    }

    public void mouseEntered(MouseEvent e)
    {
        ButtonModel model = button.getModel();
        if (model.isPressed())
        {
            // The button is armed again only while pressed, so passing over it without a press
            // arms nothing.
            model.setArmed(true);
        }
    }

    public void mouseExited(MouseEvent e)
    {
        // Disarmed on leaving, so a release outside the button fires no action.
        button.getModel().setArmed(false);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {}

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            press();
        }
    }

    public void keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            release();
        }
    }

    public void keyTyped(KeyEvent e) {}

    protected void press()
    {
        // A disabled button is never armed, so its release fires nothing.
        if (button.isEnabled())
        {
            ButtonModel model = button.getModel();
            model.setArmed(true);
            model.setPressed(true);
        }
    }

    protected void release()
    {
        ButtonModel model = button.getModel();
        // Unpressing must come before disarming. The model fires the action only if it is still
        // armed when pressed turns false.
        model.setPressed(false);
        model.setArmed(false);
    }
}
