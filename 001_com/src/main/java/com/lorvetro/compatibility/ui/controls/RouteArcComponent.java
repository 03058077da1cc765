/*
 * Wraps an Arc for drawing and keeps the bounds of its two ends, so line and arrow geometry is
 * rebuilt only when an end has moved. A Step end is used as its rectangle, while a Queue end
 * becomes its top-left point plus a radius equal to its height; calculate passes these to the
 * matching inherited line and arrow builders.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Arc;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Step;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Definition of Class RouteArcComponent extends ArcComponent implements IGraphComponent
 * and creates the object for the arc.
 */

class RouteArcComponent extends ArcComponent implements IGraphComponent {
	private Arc m_object = null;
	private Rectangle  m_from = null;
	private Rectangle  m_to = null;
	
	public RouteArcComponent(Arc object) {
		m_object = object;
	}


	public Object getObject() {
		return m_object;
	}
	
	/**
	 * Before the first calculate the cached bounds are null, so equals returns false and the arc
	 * reports itself invalid.
	 */
	protected boolean isValid() {
		if (getBounds(m_object.getFrom()).equals(m_from) 
			&& getBounds(m_object.getTo()).equals(m_to)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null for an end that is neither a Step nor a Queue.
	 */
	private Rectangle getBounds(Dependent object) {
		if (object instanceof Step) {
			return ((Step) object).getBounds();
		} else if (object instanceof Queue) {
			return ((Queue) object).getBounds();
		} 
		return null;
	}
	
	protected void calculate() {
		Object from = null;
		Object to =  null;
		// Stays -1 unless a Queue end sets it; if both ends are Queues, the to-end's height wins.
		int radius = -1;
		m_from = getBounds(m_object.getFrom());
		m_to = getBounds(m_object.getTo());
		if (m_object.getFrom() instanceof Step) {
			from = m_from;
		} else if (m_object.getFrom() instanceof Queue) {
			from = m_from.getLocation();
			radius = m_from.getSize().height;
		}
		if (m_object.getTo() instanceof Queue) {
			to = m_to.getLocation();
			radius = m_to.getSize().height;
		} else if (m_object.getTo() instanceof Step) {
			to = m_to;
		}
		if (from instanceof Point && to instanceof Rectangle) {
			calculateLine((Point) from, (Rectangle) to, radius);
			calculateArrowPoints((Point) from, (Rectangle) to, radius);
		} else if (from instanceof Rectangle && to instanceof Point) {
			calculateLine((Rectangle) from, (Point) to, radius);
			calculateArrowPoints((Rectangle) from, (Point) to, radius);
		} else if (from instanceof Rectangle && to instanceof Rectangle) {
			calculateLine((Rectangle) from, (Rectangle) to);
			calculateArrowPoints((Rectangle) from, (Rectangle) to);
		}
	}
}
