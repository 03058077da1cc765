/*
 * Wraps a Step as a shape component: hit tests use the step's bounds, moving shifts its location,
 * and the move zone is the border left around an icon-sized square centered in those bounds.
 */
package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

class RouteStepComponent implements IShapeComponent {
	
	protected Step m_object = null;
	
	public RouteStepComponent(Step object) {
		super();
		m_object = object;
	}
	
	public boolean contains(int x, int y) {
		return (getBounds().contains(x, y));
	}
	
	public boolean isMove(int x, int y) {
		final Rectangle r1 = getBounds();
		final int iconsize = ((Route) m_object.getParent()).getIconSize();
		final int dx = r1.width - iconsize;
		final int dy = r1.height - iconsize;
		
		// Inner square the size of the parent route's icon; e.g. 40x40 bounds with icon size 32
		// give dx = 8 and a 32x32 square inset by 4, leaving a 4-pixel grab border.
		final Rectangle r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1), r1.width - dx, r1.height - dy);
		
		return ((r1.contains(x, y)) && (!r2.contains(x, y)));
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
