package com.lorvetro.compatibility.controls;

import com.lorvetro.compatibility.client.ResourceArc;
import com.lorvetro.compatibility.ui.controls.ArcComponent;

import java.awt.Dimension;
import java.awt.Rectangle;

class ResourceArcComponent extends ArcComponent implements IGraphComponent {

	private ResourceArc m_object = null;
	private Rectangle m_from = null;
	private Rectangle m_to = null;

	public ResourceArcComponent(ResourceArc object) {
		m_object = object;
	}

	public Object getObject() {
		return m_object;
	}

	// True while the cached endpoint bounds still match the arc's endpoints.
	protected boolean isValid() {
		// equals on the cached value handles null, so before the first calculate this returns
		// false and forces a recompute.
		if (m_object.getFrom().getBounds().equals(m_from)
				&& m_object.getTo().getBounds().equals(m_to)) {
			return true;
		}
		return false;
	}

	// Caches the endpoint bounds and recomputes the line and arrow geometry.
	protected void calculate() {

		// Endpoint bounds are cached first so isValid compares against exactly what the geometry
		// was built from.
		m_from = m_object.getFrom().getBounds();
		m_to = m_object.getTo().getBounds();

		calculateLine(m_from, m_to);
		calculateArrowPoints(m_from, m_to);
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.controls.ArcComponent#getArrowDimension()
	 */
	@Override
	protected Dimension getArrowDimension() {
		// Fixed arrow size of 13 by 8 for every resource arc.
		return new Dimension(13, 8);
	}
}
