/*
 * Hit-testing and drag wrapper around a Queue, with bounds and location read from and written to
 * the queue.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Queue;

import java.awt.Point;
import java.awt.Rectangle;

class RouteQueueComponent implements IShapeComponent
{
	private Queue m_object = null;

	public RouteQueueComponent(Queue object)
	{
		m_object = object;
	}

	public boolean contains(int x, int y)
	{
		Rectangle rect = getBounds();		
		// Compares squared distance from the bounds' top-left corner with width times height; for
		// 10x10 bounds at the origin, (6,8) gives 100 and still counts.
		int d = (x - rect.x) * (x - rect.x) + (y - rect.y) * (y - rect.y);
		int max = rect.width * rect.height;

		return d <= max;
	}

	public boolean isMove(int x, int y)
	{
		Rectangle rect = getBounds();		
		int d = (x - rect.x) * (x - rect.x) + (y - rect.y) * (y - rect.y);
		int max = rect.width * rect.height;
		// The move zone lies above a quarter of that limit: for 10x10, min is 25, so (3,3) at 18
		// is not a move but (6,0) at 36 is.
		int min = (rect.width >> 1) * (rect.height >> 1);

		return min < d && d <= max;
	}	

	public Rectangle getBounds()
	{
		return m_object.getBounds();
	}	

	public Object getObject()
	{
		return m_object;
	}	

	public void move(int x, int y)
	{
		Point pt = m_object.getLocation();

		m_object.setLocation( new Point(pt.x + x, pt.y + y));
	}	
}
