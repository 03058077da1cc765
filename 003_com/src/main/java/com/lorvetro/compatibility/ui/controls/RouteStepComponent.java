/*
 * Hit-testing and drag wrapper around a Step, with bounds and location kept on the step.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

class RouteStepComponent implements IShapeComponent
{
	protected Step m_object = null;

	public RouteStepComponent( Step object )
	{		
		m_object = object;		
	}		
	
	public boolean contains( int x,int y )
	{		
		return getBounds().contains( x, y );
	}
	
	public boolean isMove( int x,int y )
	{
		Rectangle r1 = getBounds();
		int iconsize = ((Route)m_object.getParent()).getIconSize();
		int dx = r1.width - iconsize;
		int dy = r1.height - iconsize;
		// r2 is an icon-sized box centred in the bounds, and only the border outside it is a move
		// zone: 40x40 bounds at the origin with icon size 32 give r2 (4,4,32,32), so (2,20) is a
		// move.
		Rectangle r2 = new Rectangle(r1.x+(dx>>1), r1.y+(dy>>1), r1.width-dx, r1.height-dy);
		
		return r1.contains(x,y) && !r2.contains(x,y);		
	}
	
	public Rectangle getBounds()
	{
		return m_object.getBounds();
	}

	public Object getObject()
	{
		return m_object;
	}
	
	public void move( int x,int y )
	{
		Point pt = m_object.getLocation();

		m_object.setLocation( new Point( pt.x + x, pt.y + y ) );
	}	
}
