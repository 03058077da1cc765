package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Definition of class ResourceStepComponent; implements interface IShapeComponent.
 * Provides the definition for interpreting the boundary of the step and encloses
 * the desired area of the ResourceRoute.
 */

class ResourceStepComponent implements IShapeComponent {
	protected ResourceStep m_object = null;
	
	/**
	 * ResourceStepComponent constructor method. ResourceStep object is assigned to
	 * the instance defined in this class.
	 * @param object  ResourceStep of the ResourceRoute
	 */

	public ResourceStepComponent(ResourceStep object) {
		m_object = object;
	}

	/**
	 * ResourceStepComponent declares contained method that returns a Boolean based
	 * on the coordinates of the rectangle.
	 */

	public boolean contains(int x, int y) {
		// The whole bounds count, including the label area outside the icon.
		return getBounds().contains(x, y);
	}
	
	/**
	 * ResourceStepComponent method: declares isMove method; returns a Boolean value
	 * based on the x and y coordinates of the rectangle.
	 *
	 * @param x 				The x coordinate of the point
	 * @param y 				The y coordinate of the point
	 * 
	 * @return True / False 	True if x and y coordinates are within the step bounds
	 * 							but outside the centered icon area.
	 */ 
	 
	public boolean isMove(int x, int y) {
		Rectangle r1 = getBounds();
		int iconsize = ((ResourceRoute) m_object.getParent()).getIconSize();
		// The hit ring is the bounds minus the centred icon square. Bounds 48 wide with icon 32
		// give dx 16 and an icon square starting at x+8, 32 wide.
		int dx = r1.width - iconsize;
		int dy = r1.height - iconsize;
		Rectangle r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1), 
									r1.width - dx, r1.height - dy);
		// True only in the border ring; a point on the icon itself is not a move handle.
		if (r1.contains(x, y) && !r2.contains(x, y)) {
			return true;
		}
		return false;
	}

	/**
	 * The getBounds method calls ResourceStep method getBounds and returns a
	 * Rectangle.
	 * 
	 * @return 			Rectangle
	 */
	public Rectangle getBounds() {
		return m_object.getBounds();
	}
	
	/**
	 * Method getObject; returns the ResourceStep object of this component.
	 */

	public Object getObject() {
		return m_object;
	}
	
	/**
	 * Method move; shifts the ResourceStep object location by the given
	 * offsets.
	 * 
	 * @param x			The x axis offset
	 * @param y			The y axis offset
	 */

	public void move(int x, int y) {
		// The arguments are offsets from the current location, not an absolute position.
		Point pt = m_object.getLocation();
		m_object.setLocation(new Point(pt.x + x, pt.y + y));
	}
	
}
