/*
 * Adapts a Queue to the shape-component interface so it can be hit-tested and dragged; bounds,
 * location and movement all delegate to the wrapped queue, and hit tests measure squared distance
 * from the top-left corner of its bounds.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.Queue;

import java.awt.Point;
import java.awt.Rectangle;

class RouteQueueComponent implements IShapeComponent {
	
	private Queue m_object = null;
	
	public RouteQueueComponent(Queue object) {
		super();
		m_object = object;
	}
	
	public boolean contains(int x, int y) {
		final Rectangle rect = getBounds();
		// Squared distance from the bounds origin; e.g. bounds 20x20 at (100,100) and point
		// (110,110) give d = 200, which is within max = 400.
		int d = (x - rect.x) * (x - rect.x) + (y - rect.y) * (y - rect.y);
		int max = rect.width * rect.height;
		if (d <= max)
			return true;
		else
			return false;
	}
	
	public boolean isMove(int x, int y) {
		final Rectangle rect = getBounds();
		int d = (x - rect.x) * (x - rect.x) + (y - rect.y) * (y - rect.y);
		int max = rect.width * rect.height;
		int min = (rect.width >> 1) * (rect.height >> 1);
		
		if ((min < d) && (d <= max))
			return true;
		else
			return false;
	}
	
	public Rectangle getBounds() {
		return m_object.getBounds();
	}
	
	public Object getObject() {
		return m_object;
	}
	
	public void move(int x, int y) {
		final Point pt = m_object.getLocation();
		m_object.setLocation(new Point(pt.x + x, pt.y + y));
	}
}
