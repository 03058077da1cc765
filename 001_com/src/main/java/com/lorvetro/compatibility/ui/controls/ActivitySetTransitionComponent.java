package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class is the graph component for an activity set transition.
 *
 */
class ActivitySetTransitionComponent implements IShapeComponent
{
    //
    // The corresponding activity set transition.
    //
    protected ActivitySetTransition m_object = null;

    /**
     * Create a component for the activity set transition.
     */
    public ActivitySetTransitionComponent(ActivitySetTransition object)
    {
        m_object = (ActivitySetTransition)object;
    }

    /**
     * This method will determine whether the specified point
     * is within this object.
     */
    public boolean contains(int x, int y)
    {
        return getBounds().contains(x, y);
    }

    /**
     * This method will determine whether the specified point is
     * within this object's move area.
     */
    public boolean isMove(int x, int y)
    {
        Rectangle r1 = getBounds();
        Dimension d  = ((ActivitySet)m_object.getParent()).getGridSize();
        // The border is only a quarter grid cell on each side, half the width used for steps. For
        // example, with a 20x20 grid the inset is 5 pixels per side.
        int       dx = d.width >> 1;
        int       dy = d.height >> 1;
        Rectangle r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1),
                                     r1.width - dx,  r1.height - dy);

        if(r1.contains(x, y) && !r2.contains(x, y))
        {
            return true;
        }

        return false;
    }

    /**
     * This method will determine the bounding rectangle of this object.
     */
    public Rectangle getBounds()
    {
        return m_object.getBounds();
    }

    /**
     * Retreive the corresponding object.
     */
    public Object getObject()
    {
        return m_object;
    }

    /**
     * This method will move this shape by the specified amount in x and y.
     */
    public void move(int x, int y)
    {
        // The arguments are offsets from the current location, not an absolute position.
        Point pt = m_object.getLocation();
        m_object.setLocation(pt.x + x, pt.y + y);
    }
}
