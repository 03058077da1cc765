/*
 * Wraps a Step so it can be hit-tested and dragged as a shape, using the step's own bounds and
 * location. The parent Route's icon size splits the bounds into a centered icon area and a
 * surrounding border, and only the border counts as a move handle.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

class RouteStepComponent implements IShapeComponent 
{
    protected Step m_object = null;
    
    /**
     * Constructor
     */
    public RouteStepComponent(Step object)
    {        
        m_object = object;        
    }
    
    public boolean contains(int x, int y)
    {
        return getBounds().contains(x, y);
    }
     
    public boolean isMove(int x, int y)
    {
        // calcule la bounds && le centre de l'icône 
        Rectangle bounds = getBounds();
        int iconsize = ((Route)m_object.getParent()).getIconSize();
        int dx = bounds.width - iconsize;
        int dy = bounds.height - iconsize;
        // Centers a square of icon size inside the bounds. For example, bounds (0,0,40,30) with
        // icon size 20 give dx=20 and dy=10, so inner is (10,5,20,20). A point at (2,2) is a move;
        // a point at (15,10) is not.
        Rectangle inner = new Rectangle(bounds.x + (dx>>1), bounds.y + (dy>>1), bounds.width - dx, bounds.height - dy);
        
        if (bounds.contains(x, y) && !inner.contains(x, y)) 
            return true;
        return false;
    }
    
    public Rectangle getBounds() { return m_object.getBounds(); }

    public Object getObject() { return m_object; }
    
    public void move(int x, int y)
    {
        Point pt = m_object.getLocation();
        
        // x and y are offsets added to the current location, not an absolute position.
        m_object.setLocation(new Point(pt.x + x, pt.y + y));
    }
}
