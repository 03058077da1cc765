/*
 * Represents a connection as a straight segment from the source port's out-bound square to the
 * target port's in-bound square, trimmed by a fixed radius at both ends so it stops short of the
 * port circles. Start and end points are recomputed from the port components on every call, so the
 * segment follows the ports without cached state. Hit testing treats vertical and horizontal
 * segments as thin strips and diagonal ones by point-to-line distance, and getArrows builds
 * arrowheads placed on the same trimmed endpoints.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.Connection;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class ConnectionComponent implements IGraphComponent
{
    /**
     * Hit-test half-width in pixels, also the minimum width or height of the bounds.
     */
    static final int        TOLERANCE           = 3;
    /**
     * Distance the segment is pulled back from each port centre; also sets arrowhead length
     * (RADIUS + 2).
     */
    static final int		RADIUS				= 9;

    Connection  			m_object;
    PortComponent			m_from;
    PortComponent			m_to;

    public ConnectionComponent(Connection object, PortComponent from, PortComponent to)
    {
        m_object = object;
        m_from = from;
        m_to = to;
    }

    public boolean contains(int x, int y)
    {
    	Point2D start = getStart();
        Point2D end = getEnd();
    	// Endpoints whose x values truncate equal are treated as a vertical strip: y must lie
    	// within the segment and x within 3 px of it.
    	if ((int)start.getX() == (int)end.getX())
    	{
    		if (y < Math.min(start.getY(), end.getY()) || Math.max(start.getY(), end.getY()) < y)
    			return false;
    		if (Math.abs(start.getX() - x) <= TOLERANCE) 
    			return true;
    			
    		return false;
    	}
    	else if ((int)start.getY() == (int)end.getY())
    	{
    		if (x < Math.min(start.getX(), end.getX()) || Math.max(start.getX(), end.getX()) < x)
    			return false;

    		if (Math.abs(start.getY() - y) <= TOLERANCE) 
    			return true;
    			
    		return false;
    	}
    	
        // Diagonal segments must hit the bounding box and lie closer than 3 px to the infinite
        // line through the endpoints.
        if (getBounds().contains(x,y))
        	if (Line2D.ptLineDist(start.getX(), start.getY(), end.getX(), end.getY(), x, y) < TOLERANCE)
        		return true;
        
        return false;
    }

    public Rectangle getBounds()
    {
    	Point2D start = getStart();
        Point2D end = getEnd();
        int x = (int) Math.min(start.getX(), end.getX());
        int y = (int) Math.min(start.getY(), end.getY());
        int h = (int)Math.abs(end.getY() - start.getY());
        // A zero extent would make an empty Rectangle that contains nothing, so axis-aligned
        // segments get 3 px.
        if (h == 0)
        	h = TOLERANCE;
        
        int w = (int)Math.abs(end.getX() - start.getX());
        if (w == 0)
        	w = TOLERANCE;
        
        return new Rectangle(x, y, w, h);
    }

    public Object getObject()
    {
        return m_object;
    }

    protected Point2D getStart()
    {
        final Rectangle2D r1 = m_from.getOutBound();
        final Rectangle2D r2 = m_to.getInBound();
        
        Point2D pt1 = new Point2D.Double(r1.getCenterX(), r1.getCenterY());
        Point2D pt2 = new Point2D.Double(r2.getCenterX(), r2.getCenterY());
        
        // Axis-aligned connections move the start exactly 9 px towards the target along that axis.
        if (pt1.getX() == pt2.getX())
        {
        	if (pt1.getY() < pt2.getY())
        		return new Point2D.Double(pt1.getX(), pt1.getY() + RADIUS);
        	else
        		return new Point2D.Double(pt1.getX(), pt1.getY() - RADIUS);
        }
        else if (pt1.getY() == pt2.getY())
        {
        	if (pt1.getX() < pt2.getX())
        		return new Point2D.Double(pt1.getX() + RADIUS, pt1.getY());
        	else
        		return new Point2D.Double(pt1.getX() - RADIUS, pt1.getY());
        }
        else
        {
	        // Diagonal case steps 9 px along the direction to the target, e.g. centres (0,0) and
	        // (30,40) give cos 0.6 and sin 0.8, so the start is (5.4, 7.2).
	        double theta = Math.atan2(pt2.getY() - pt1.getY(), pt2.getX() - pt1.getX());
	        double dx = (Math.cos(theta) * RADIUS);
	        double dy = (Math.sin(theta) * RADIUS);
	        return new Point2D.Double(pt1.getX() + dx, pt1.getY() + dy);        
        }
    }

    protected Point2D getEnd()
    {
        final Rectangle2D r1 = m_from.getOutBound();
        final Rectangle2D r2 = m_to.getInBound();
        
        Point2D pt1 = new Point2D.Double(r1.getCenterX(), r1.getCenterY());
        Point2D pt2 = new Point2D.Double(r2.getCenterX(), r2.getCenterY());
        
        if (pt1.getX() == pt2.getX())
        {
        	if (pt1.getY() < pt2.getY())
        		return new Point2D.Double(pt2.getX(), pt2.getY() - RADIUS);
        	else
        		return new Point2D.Double(pt2.getX(), pt2.getY() + RADIUS);
        }
        else if (pt1.getY() == pt2.getY())
        {
        	if (pt1.getX() < pt2.getX())
        		return new Point2D.Double(pt2.getX() - RADIUS, pt2.getY());
        	else
        		return new Point2D.Double(pt2.getX() + RADIUS, pt2.getY());
        }
        else
        {
	        double theta = Math.atan2(pt2.getY() - pt1.getY(), pt2.getX() - pt1.getX());
	        double dx = (Math.cos(theta) * RADIUS);
	        double dy = (Math.sin(theta) * RADIUS);
	        // Mirrors getStart from the target side, e.g. centres (0,0) and (30,40) give an end of
	        // (24.6, 32.8).
	        return new Point2D.Double(pt2.getX() - dx, pt2.getY() - dy);        
        }
    }
    
    protected Area[] getArrows()
    {
    	Point2D start = getStart();
    	Point2D end = getEnd();
        AffineTransform rotate = AffineTransform.getRotateInstance(Math.atan2(end.getY() - start.getY(), end.getX() - start.getX()));
        
        // One arrowhead slot per source port; only counts 1 and 2 are filled, any other count
        // leaves every entry null.
        Area[] result = new Area[m_object.getSourcePorts().size()];
        
        switch(result.length)
        {
        	// With two source ports the case falls through, so both a start arrow and an end arrow
        	// are built.
        	case 2:
            	Polygon arrow = new Polygon();
            	// Tip at the origin with its 10 px base 11 px forward along the line, so after
            	// rotation the head points back at the start.
            	arrow.addPoint(RADIUS + 2, -5);
            	arrow.addPoint(RADIUS + 2, 5);
            	arrow.addPoint(0, 0);
            	result[1] = new Area(arrow);

        		AffineTransform at = new AffineTransform();
        		// Concatenating translate then rotate applies the rotation first, turning the
        		// arrow to the line angle before moving it onto the start point.
        		at.concatenate(AffineTransform.getTranslateInstance(start.getX(), start.getY()));
        		at.concatenate(rotate);
        		result[1].transform(at);
        		
        	case 1:
            	arrow = new Polygon();
            	// Base 11 px behind the tip, so the head points along the line into the end point.
            	arrow.addPoint(-RADIUS - 2, -5);
            	arrow.addPoint(-RADIUS - 2, 5);
            	arrow.addPoint(0, 0);

        		result[0] = new Area(arrow);
        		at = new AffineTransform();
        		at.concatenate(AffineTransform.getTranslateInstance(end.getX(), end.getY()));
        		at.concatenate(rotate);
        		result[0].transform(at);
        }

        return result;
    }
}
