package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <pre>
 * 
 *         Provide UI component for activity set step.
 * 
 *         </pre>
 * 
 */
class ActivitySetStepComponent implements IShapeComponent
{

	protected ActivitySetStep m_object = null;

	public ActivitySetStepComponent(ActivitySetStep object)
	{
		m_object = object;
	}

	public boolean contains(int x, int y)
	{
		return getBounds().contains(x, y);
	}

	// To differentiate link and element
	public boolean isMove(int x, int y)
	{
		// Get the bounds of the step
		Rectangle r1 = getBounds();
		Rectangle r2;

		// Get grid size
		Dimension d = ((ActivitySet) m_object.getParent()).getGridSize();

		// Find two moving detecting area
		int dx = d.width;
		int dy = d.height;

		r2 = new Rectangle(r1.x + (dx >> 1), r1.y + (dy >> 1), r1.width - dx,
				r1.height - dy);

		// If move in two moving detecting area
		if ((r1.contains(x, y)) && (!r2.contains(x, y)))
			return true;

		return false;
	}

	public Rectangle getBounds()
	{
		return m_object.getBounds();
	}

	public Object getObject()
	{
		return m_object;
	}

	/**
	 * x and y are offsets added to the current location, not absolute coordinates.
	 */
	public void move(int x, int y)
	{
		Point pt = m_object.getLocation();

		m_object.setLocation(pt.x + x, pt.y + y);
	}

}
