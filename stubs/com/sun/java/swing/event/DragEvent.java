/*
 * Stand-in for com.sun.java.swing.event.DragEvent, a class of the early form of Swing that no
 * registry serves. It is a plain java.awt.event.MouseEvent that marks the events the Rose
 * delegates make up themselves, so that they do not act on them twice.
 */
package com.sun.java.swing.event;

import java.awt.Component;
import java.awt.event.MouseEvent;

public class DragEvent extends MouseEvent
{
    public DragEvent(Component source, int id, long when, int modifiers,
                     int x, int y, int clickCount, boolean popupTrigger)
    {
        super(source, id, when, modifiers, x, y, clickCount, popupTrigger);
    }
}
