/*
 * Draws an arrow for a resource arc between its two endpoint objects. calculate caches both
 * endpoints' bounds and derives the line and arrowhead from them. isValid compares the current
 * bounds with that cache, so any move or resize of an endpoint makes it report false.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ResourceArc;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Displays a ResourceArc on graph controls.
 *  
 */
class ResourceArcComponent extends ArcComponent implements IGraphComponent {
    private ResourceArc m_object = null;
    /**
     * Null until calculate runs, so isValid reports false before the first calculation.
     */
    private Rectangle m_from = null;
    private Rectangle m_to = null;
	
    public ResourceArcComponent(ResourceArc object) {
        m_object = object;
    }
    
    public Object getObject() {
        return m_object;
    }
    
    protected boolean isValid() {
        if (m_object.getFrom().getBounds().equals(m_from)
		&& m_object.getTo().getBounds().equals(m_to)) {
		return true;
        }
        else {
		return false;
        }
    }
    
    protected void calculate() {
    	m_from = m_object.getFrom().getBounds();
    	m_to = m_object.getTo().getBounds();
    
    	// Line and arrow use the same cached bounds that isValid compares against later.
    	calculateLine(m_from, m_to);
    	calculateArrowPoints(m_from, m_to);    
    }
    
    protected Dimension getArrowDimension() {
    	return new Dimension(13, 8);
    }
}
