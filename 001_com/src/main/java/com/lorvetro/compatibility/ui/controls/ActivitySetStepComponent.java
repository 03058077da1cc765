package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class is the graph component for an activity set step.
 *
 */
class ActivitySetStepComponent implements IShapeComponent
{
    //
    // The corresponding activity set step.
    //
    protected ActivitySetStep m_object = null;

    /**
     * Create a component for the activity set step.
     */
    public ActivitySetStepComponent(ActivitySetStep object)
    {
        m_object = (ActivitySetStep)object;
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
        Dimension d = ((ActivitySet)m_object.getParent()).getGridSize();
        int       dx = d.width;
        int       dy = d.height;
        // The inner rectangle is inset by half a grid cell on each side, leaving a border one half
        // cell wide. A press in that border means move; a press in the middle does not. If the
        // shape is smaller than one grid cell, r2 has negative size and the whole shape counts as
        // border.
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
        // The arguments are offsets from the current location, not absolute coordinates.
        Point pt = m_object.getLocation();
        m_object.setLocation(pt.x + x, pt.y + y);
    }
}
