/*
 * Wraps an ActivitySetTransition as an IShapeComponent, passing bounds, hit tests and moves to the
 * transition's own bounds and location. A point counts as a move grab only in a border band of the
 * bounds, sized from the parent ActivitySet's grid.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

//
// ActivitySetTransitionComponent
//
// an activity transition has a geometry based on a location and size.
//
class ActivitySetTransitionComponent implements IShapeComponent
{
	//---------------------------------------------------------------------
	// member variables
	//
	protected ActivitySetTransition m_object = null;
	
	//---------------------------------------------------------------------
	// construction
	//
	public ActivitySetTransitionComponent(ActivitySetTransition object)
	{
		m_object = object;
	}
	
    //---------------------------------------------------------------------
    // interface implementation
    //
	public boolean contains(int x, int y)
    {
		return getBounds().contains(x, y);
    }
	
	public boolean isMove(int x, int y)
    {
		Rectangle r1 = getBounds();
		// The parent must be an ActivitySet or the cast throws.
		Dimension d = ((ActivitySet)m_object.getParent()).getGridSize();
		int dx = d.width >> 1; 
		int dy = d.height >> 1; 
		Rectangle r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1), r1.width - dx, r1.height - dy);
		// With a 20x20 grid, dx and dy are 10, so r2 is inset 5 on each side; a 100x40 bounds at
		// (0,0) gives inner (5,5,90,30), so only points within 5 of the edge are move hits.
		return r1.contains(x, y) && !r2.contains(x, y);
    }

	public Rectangle getBounds()
    {
		return m_object.getBounds();
    }
	
	//---------------------------------------------------------------------
    // interface implementation
    //
	public Object getObject()
    {
    	return m_object;
    }
	
	public void move(int x, int y)
	{
		Point pt = m_object.getLocation();
		// The arguments are offsets added to the current location, not a new position.
		m_object.setLocation(pt.x + x, pt.y + y);
	}
}
